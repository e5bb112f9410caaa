/*
 * Swing window for producing OSS/BSS licenses. The user fills in feature, count, expiry,
 * description and version, then picks a software or a hardware license; only the hardware type
 * shows the license request area. Generate builds an OssBssLicense with a fresh random GUID and
 * passes it to LicenseGeneratorOssWrapper. The result appears in a right-hand column that is
 * revealed by widening the window, along with copy and save buttons. Reset hides that column again
 * and restores the last request text, and the feature choices come from a properties file read at
 * start-up.
 */
package com.brireria.commons.license.gui;

import com.brireria.commons.license.LicenseGeneratorOssWrapper;
import com.brireria.commons.updater.utils.OssBssLicense;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.UUID;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.DateFormatter;
import javax.swing.text.MaskFormatter;

import org.apache.log4j.Logger;

public class LicenseCreator extends JFrame {
    private static final long serialVersionUID = 1L;

    private static final String GUI_TITLE = "OSS/BSS License Generator";

	/**
	 * Initial state of the software radio button; because both buttons share a ButtonGroup, true
	 * leaves hardware deselected.
	 */
	private static final boolean DEFAULT_SOFTWARE_LICENSE = true;
	
	/**
	 * The two suffixes end the file name that SaveL suggests, telling hardware and software
	 * licenses apart.
	 */
	private static final String HARDWARE_SUFFIX = "hw";
	
	private static final String SOFTWARE_SUFFIX = "sw";

	private static Logger logger = Logger.getLogger(LicenseCreator.class);

	/**
	 * HSIZE is the width and VSIZE the height; 625 px fits only the form column, and
	 * generateLicense adds 300 to reveal the output column.
	 */
	private static final int VSIZE = 510, HSIZE = 625; // window size

	/**
	 * Set by each Generate click and read by SaveL to suggest a file name; while it is null the
	 * save dialog opens with no name suggested.
	 */
	private OssBssLicense lastLicense;
	
	JLabel lLicenseType = new JLabel("License type");
	JLabel lFeature = new JLabel("Feature");
	JLabel lCount = new JLabel("Count");
	JLabel lDescription = new JLabel("Description");
	JLabel lExpiryDate = new JLabel("Expiry Date (yyyy-MM-dd)");
	JLabel lLicenseGUID = new JLabel("License GUID");
	JLabel lVersion = new JLabel("Version");
	JLabel lLicenseRequest = new JLabel("License Request");
	JLabel lGeneratedLicense = new JLabel("Generated License");

	JRadioButton rbSoftwareLicense = new JRadioButton ("Software License");
	JRadioButton rbHardwareLicense = new JRadioButton ("Hardware License");

	JComboBox tFeature = new JComboBox();
	NumberFormat nf = NumberFormat.getInstance();
	JFormattedTextField tCount;
	DateFormatter dft;
	JFormattedTextField tExpiryDate;
	JTextField tDescription;
	JTextField tLicenseGUID;
	JTextField tVersion;
	JTextArea tLicenseRequest;
	JTextArea tGeneratedLicense;

	JButton bCopy;
	JButton bSave;
	JButton bReset;

	/**
	 * Request text captured by the last Generate click, which resetForm puts back; it stays null
	 * until the first click.
	 */
	private String lastRequest = null;

	/**
	 * Shared by both radio buttons, so every switch re-applies the visibility of the request area.
	 */
	ActionListener rbActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			changeLicenseType();
		}
	};

	Toolkit toolkit;

	public LicenseCreator() {
		// Grouping is switched off so a count such as 1000 shows as "1000" rather than "1,000",
		// because generateLicense passes the raw text to Long.parseLong.
		nf.setGroupingUsed(false);
		tCount = new JFormattedTextField(nf);
		dft = new DateFormatter(new SimpleDateFormat("yyyy-MM-dd"));
		tExpiryDate = new JFormattedTextField(dft);
		tDescription = new JTextField();
		tLicenseGUID = new JTextField();
		tVersion = new JTextField();

		tLicenseRequest = new JTextArea();
		tGeneratedLicense = new JTextArea();

		bCopy = new JButton("Copy to clipboard");
		bSave = new JButton("Save to file");
		bReset = new JButton("Reset form");

		toolkit = getToolkit();

		// Window size , GUI title , close action
		setSize(HSIZE, VSIZE);
		setTitle(GUI_TITLE);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Centrowanie okna
		Dimension size = toolkit.getScreenSize();
		// Centers the window; on a 1920 px wide screen the left edge is 960 - 312 = 648.
		setLocation(size.width / 2 - getWidth() / 2, size.height / 2
				- getHeight() / 2);

		JPanel panel = new JPanel();
		// With no layout manager, every component added must get explicit bounds or it will not
		// appear.
		panel.setLayout(null);
		getContentPane().add(panel);

		int yPos = 5;

		lLicenseType.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lFeature.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lCount.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lExpiryDate.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lDescription.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lVersion.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lLicenseGUID.setBounds(5, yPos, 300, 20);
		yPos += 25;
		lLicenseRequest.setBounds(5, yPos, 300, 20);
		yPos += 25;
		
		// After eight label rows of 25 px starting at 5, the reset button sits at y 205.
		bReset.setBounds(5, yPos, 150, 20);
		bReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetForm();
			}
		});
		yPos += 25;
		
		panel.add(lLicenseType);
		panel.add(lFeature);
		panel.add(lCount);
		panel.add(lExpiryDate);
		panel.add(lDescription);
		panel.add(lVersion);
		panel.add(lLicenseGUID);
		panel.add(lLicenseRequest);
		panel.add(bReset);
		// --------------------------------------------------------------------------------
		
		yPos = 5;
		
		rbSoftwareLicense.setBounds(205, yPos, 150, 20);
		rbSoftwareLicense.addActionListener(rbActionListener);
		rbHardwareLicense.setBounds(355, yPos, 200, 20);
		yPos += 25;
		rbHardwareLicense.addActionListener(rbActionListener);

		rbHardwareLicense.setSelected(false);
		ButtonGroup group = new ButtonGroup();
		group.add(rbHardwareLicense);
		group.add(rbSoftwareLicense);
		// Selecting software after both buttons join the group makes the group clear hardware.
		rbSoftwareLicense.setSelected(DEFAULT_SOFTWARE_LICENSE);
		

		tFeature.setBounds(205, yPos, 400, 20);
		yPos += 25;
		tCount.setBounds(205, yPos, 400, 20);
		yPos += 25;
		tExpiryDate.setBounds(205, yPos, 400, 20);
		yPos += 25;
		tDescription.setBounds(205, yPos, 400, 20);
		yPos += 25;
		tVersion.setBounds(205, yPos, 400, 20);
		yPos += 25;
		tLicenseGUID.setBounds(205, yPos, 400, 20);
		yPos += 25;
		// The request area starts at y 180 and is 200 px tall; adding 205 leaves yPos at 385,
		// which sizes the output column below.
		tLicenseRequest.setBounds(205, yPos, 400, 200);
		tLicenseRequest.setLineWrap(true);
		// Called here so the request area starts hidden, since software is selected by default.
		changeLicenseType();
		yPos += 205;
		
		
		
		panel.add(rbSoftwareLicense);
		panel.add(rbHardwareLicense);
		panel.add(tFeature);
		panel.add(tCount);
		panel.add(tExpiryDate);
		panel.add(tDescription);
		panel.add(tVersion);
		panel.add(tLicenseGUID);
		panel.add(tLicenseRequest);
		
		// An editable combo lets the user type a feature that is not in the properties list.
		tFeature.setEditable(true);
		
		tFeature.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent event) {
				tDescription.setText(event.getItem().toString());
				
			}
		});
		
		tFeature.getEditor().getEditorComponent().addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent event) {
			}
			
			@Override
			public void keyReleased(KeyEvent event) {
				// Reads the editor's current text on each key release, so the description follows
				// typed text before the combo commits it as a selection.
				tDescription.setText(tFeature.getEditor().getItem().toString());
			}
			
			@Override
			public void keyPressed(KeyEvent event) {
			}
		});
		

		// --------------------------------------------------------------------------------
		lGeneratedLicense.setBounds(615, 5, 300, 20);
		lGeneratedLicense.setForeground(Color.RED);
		// Height 385 + 25 = 410, so the output area spans y 30 to 440 at x 615.
		tGeneratedLicense.setBounds(615, 30, 300, yPos + 25);
		tGeneratedLicense.setLineWrap(true);
		tLicenseGUID.setEditable(false);

		// 30 + 385 + 25 + 5 = 445, placing the copy and save buttons just under the output area.
		yPos = 30 + yPos + 25 + 5;
		
		bCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String selection = tGeneratedLicense.getText();
				StringSelection data = new StringSelection(selection);
				Clipboard clipboard = toolkit.getSystemClipboard();
				clipboard.setContents(data, data);
			}
		});
		
		bCopy.setBounds(615, yPos, 150, 20);
		// Copy and save stay hidden until a license has been generated.
		bCopy.setVisible(false);
		
		bSave.setBounds(765, yPos, 150, 20);
		bSave.setVisible(false);
		bSave.addActionListener(new SaveL());

		panel.add(tGeneratedLicense);
		panel.add(lGeneratedLicense);
		panel.add(bCopy);
		panel.add(bSave);
		
		
		// 445 - 60 = 385, so the 80 px Generate button spans y 385 to 465, below the reset button.
		yPos -= 60;
		// --------------------------------------------------------------------------------
		JButton bGenerate = new JButton("Generate");
		bGenerate.setBounds(5, yPos, 600, 80);
		bGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				generateLicense();
			}
		});
		panel.add(bGenerate);

		setup();
	}

	/**
	 * A malformed mask ends the whole process with status -1 instead of returning null.
	 */
	protected MaskFormatter createFormatter(String s) {
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter(s);
		} catch (ParseException exc) {
			System.err.println("formatter is bad: " + exc.getMessage());
			System.exit(-1);
		}
		return formatter;
	}

	/**
	 * Enabled and editable both follow the hardware button; the hiding branch does not reset the
	 * border or colors.
	 */
	private void changeLicenseType() {
		tLicenseRequest.setEnabled(rbHardwareLicense.isSelected());
		tLicenseRequest.setEditable(rbHardwareLicense.isSelected());
		if (tLicenseRequest.isEnabled()) {
			tLicenseRequest.setBorder(new LineBorder(Color.black));
			tLicenseRequest.setBackground(Color.white);
			tLicenseRequest.setVisible(true);
			lLicenseRequest.setForeground(Color.black);
		} else {
			tLicenseRequest.setVisible(false);
		}
	}

	private void setup() {
		try {
			Properties props = new Properties();
			// The file is looked up through the system class loader; only an IOException while
			// reading is logged, and the default field values below are set either way.
			URL url = ClassLoader.getSystemResource("generator.properties");
			props.load(url.openStream());
			String licenses = props.getProperty("supported.licenses");
			
			// The list is split on semicolons, so "A;B" adds two features.
			String[] items = licenses.split(";");
			for (String item : items) {
				tFeature.addItem(item);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		tCount.setText("500");
		tExpiryDate.setText("2011-12-31");
		tLicenseGUID.setText("click \"Generate\" for new GUID");
		// Prefilled sample request text shown when hardware is chosen.
		tLicenseRequest
				.setText(
				      "--------------LICENSE REQUEST----------------\n" +
				      "N4vSG4B7fO80LTX01AYhD+RigKT4JvDKvbAXQqh5z0UkdAey/w\n" +
					"X1EZ3G4hnCo6fuN8uC+eg7M3G+YKFUtHDvGaYjykBXdTKlmcvX\n" +
					"zfsGOkifgxhQo/O+nS3LKT1YfjuYbD1NezIGJXC3uZIke8tx5q\n" +
					"pm8+dAbDBLvka0xMGr4P1lB8/XT+bBMDvX59IGi4NHdYdO6ayU\n" +
					"3tsPkx347Gf2cPjlaQML4MNIjVP1hR7slZFST1CrsnTpuQqwfg\n" +
					"zB1hTIyKpxnEedUkskze6ivUn15iR+Fa8I2Kaov1J/eqBbKcnN\n" +
					"Ld6Nn5sS6J6i/t4Kkc7t1Mj3KkOQ9s4=\n" +
					"----------END OF LICENSE REQUEST-------------\n");
	}

	private void generateLicense() {
		OssBssLicense lic = new OssBssLicense();
		lic.feature = tFeature.getSelectedItem().toString();
		lic.description = tDescription.getText();
		// The count is parsed outside the try blocks below, so non-numeric text ends the handler
		// before any dialog is shown.
		lic.count = Long.parseLong(tCount.getText());
		// Every click makes a new GUID and shows it in the read-only field.
		lic.guid = UUID.randomUUID().toString();
		tLicenseGUID.setText(lic.guid);
		lic.version = tVersion.getText();
		DateFormat df = OssBssLicense.getDateFormat();
		try {
			// A parse failure is only printed, and expiryDate is left unassigned here.
			lic.expiryDate = df.parse(tExpiryDate.getText());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// "H" marks a hardware license and "S" a software one, and SaveL picks the file suffix
		// from this value.
		lic.type = rbHardwareLicense.isSelected() ? "H" : "S";
		lic.incomingLicenseRequest = tLicenseRequest.getText();

		// Recorded before generation runs, so SaveL names files after the most recent attempt.
		lastLicense = lic;
		try {
			lastRequest = tLicenseRequest.getText();
			String newLicense = LicenseGeneratorOssWrapper.generateLicense(lic);
			JOptionPane.showMessageDialog(this, "License generated", "Done",
					JOptionPane.INFORMATION_MESSAGE);

			tGeneratedLicense.setText(newLicense);
			tGeneratedLicense.setBorder(new LineBorder(Color.black));
			tGeneratedLicense.setBackground(Color.white);
			tGeneratedLicense.setForeground(Color.black);
			tGeneratedLicense.setEditable(false);
			tGeneratedLicense.setEnabled(true);
			tGeneratedLicense.setVisible(true);
			
			// Widening by 300 px reveals the output column at x 615 to 915.
			setSize(HSIZE + 300, VSIZE);

			bCopy.setVisible(true);
			bSave.setVisible(true);
			rbSoftwareLicense.setEnabled(false);
			// The license type is locked until resetForm enables both buttons again.
			rbHardwareLicense.setEnabled(false);
			
		} catch (Throwable e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Ooops",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	private void resetForm() {
		// Before the first Generate click this passes null, which JTextArea treats as empty text.
		tLicenseRequest.setText(lastRequest);
		// changeLicenseType at the end sets editability again from the radio buttons, so this
		// setting lasts only until then.
		tLicenseRequest.setEditable(false);
		lLicenseRequest.setText("License Request");
		lLicenseRequest.setForeground(Color.black);

		rbSoftwareLicense.setEnabled(true);
		rbHardwareLicense.setEnabled(true);

		bCopy.setVisible(false);
		bSave.setVisible(false);
		
		// 615 px keeps the form column and hides the output column that starts at x 615.
		setSize(HSIZE-10, VSIZE);
		
		tGeneratedLicense.setVisible(false);

		changeLicenseType();
	}

	public static void main(String[] args) {
		LicenseCreator lc = new LicenseCreator();
		lc.setVisible(true);
	}

	/**
	 * Handles the save button by offering a file chooser, preset with a name built from the last
	 * license, and writing the output text to the chosen file.
	 */
	private class SaveL implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JFileChooser c = new JFileChooser();
			if (lastLicense != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(lastLicense.feature);
				sb.append("-");
				sb.append(lastLicense.count);
				sb.append("-");
				// For feature X, count 500 and a software license the suggested name is "X-500-"
				// plus the expiry as yyyyMMdd plus "-sw.lic".
				Format formatter = new SimpleDateFormat("yyyyMMdd");
				sb.append(formatter.format(lastLicense.expiryDate));
				sb.append("-");
				if (lastLicense.type == "H") {
					sb.append(HARDWARE_SUFFIX);
				} else {
					sb.append(SOFTWARE_SUFFIX);
				}
				sb.append(".lic");
				File f = new File(sb.toString());
				c.setSelectedFile(f);
			}
			int rVal = c.showSaveDialog(LicenseCreator.this);
			if (rVal == JFileChooser.APPROVE_OPTION) {
				FileOutputStream outFile = null;
				
				try {
					outFile = new FileOutputStream(c.getSelectedFile());
					// The text is encoded with the platform default charset.
					outFile.write(tGeneratedLicense.getText().getBytes());
					JOptionPane.showMessageDialog(LicenseCreator.this, "File Saved", "OK",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (FileNotFoundException e1) {
					JOptionPane.showMessageDialog(LicenseCreator.this, e1.getMessage(), "Ooops",
							JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				} catch (IOException e2) {
					JOptionPane.showMessageDialog(LicenseCreator.this, e2.getMessage(), "Ooops",
							JOptionPane.ERROR_MESSAGE);
					e2.printStackTrace();
				} finally {
					// Closing in finally releases the stream after a successful write and after a
					// failed one alike.
					try {
						if (outFile != null) {
							outFile.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
			}
		}

	}
}
