/*
 * Persists one ribbon button (name, integer color, URL and description) in BSS_RIBBONBUTTONS,
 * whose RIBBON_ID column is indexed for lookups by the owning ribbon. Two orderings exist:
 * compareTo sorts by name case-sensitively, while the nested comparator, used for the button set
 * in Ribbon, sorts case-insensitively and breaks ties by id.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_RIBBONBUTTONS")
@org.hibernate.annotations.Table(appliesTo = "BSS_RIBBONBUTTONS",
        indexes = {@Index(name = "IDX_RIBBUT_RIB_ID", 
                columnNames = {"RIBBON_ID"})} )
public class RibbonButton implements Serializable, Comparable<RibbonButton> {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "BUTTON_ID")
	private long button_id;
	
	@Column(name = "BUTTON_NAME", length = 100)
	private String button_name;
	
	@Column(name = "BUTTON_COLOR", length = 20)
	private int button_color;
	
	@Column(name = "BUTTON_URL", length = 200)
	private String button_url;
	
	@Column(name = "BUTTON_DESC", length = 200)
	private String button_desc;

	public long getButton_id() {
		return button_id;
	}

	public void setButton_id(long button_id) {
		this.button_id = button_id;
	}

	public String getButton_name() {
		return button_name;
	}

	public void setButton_name(String button_name) {
		this.button_name = button_name;
	}

	public int getButton_color() {
		return button_color;
	}

	public void setButton_color(int button_color) {
		this.button_color = button_color;
	}

	public String getButton_url() {
		return button_url;
	}

	public void setButton_url(String button_url) {
		this.button_url = button_url;
	}

	public String getButton_desc() {
		return button_desc;
	}

	public void setButton_desc(String button_desc) {
		this.button_desc = button_desc;
	}
	
	public static class RibbonButtonComparator implements Comparator<RibbonButton> {

		/**
		 * Null names count as empty. Names are compared lowercased first, then as written, then by
		 * id: "apply" and "Apply" tie on the first step, and "Apply" comes first on the second
		 * because 'A' sorts before 'a'. Buttons with equal names and equal ids compare as 0, so a
		 * sorted set keeps only one of them.
		 */
		public int compare(RibbonButton o1, RibbonButton o2) {
	        String n1 = o1.getButton_name() == null ? "" : o1.getButton_name();
	        String n2 = o2.getButton_name() == null ? "" : o2.getButton_name();
	        int c = n1.toLowerCase().compareTo(n2.toLowerCase());
	        if (c == 0) {
	            c = n1.compareTo(n2);
	        }
	        if (c == 0) {
	            c = o1.getButton_id() < o2.getButton_id() ? -1 : (o1.getButton_id() == o2.getButton_id() ? 0 : 1);
	        }
	        return c;
		}
		
	}

	// Compares by name only, with null treated as empty, so distinct buttons with the same name
	// compare as equal here.
	public int compareTo(RibbonButton o) {
		return (button_name == null ? "" : button_name).compareTo(o.button_name == null ? "" : o.button_name);
	}
	
	
	
}
