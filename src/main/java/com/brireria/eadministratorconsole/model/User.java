/*
 * Persists an account in BSS_USERS: login, names, contact data, status and expiry fields,
 * login-attempt tracking, a photo and an avatar stored as BLOBs, and links to roles, a profile and
 * a ribbon. The password passes through DesEncryption on the way in and out. setUser_pass stores
 * only the encrypted form, realPassword decrypts it, and getUser_pass and getUser_passHash return
 * a fixed string instead of the stored values. Images can be set and read either as Blobs or as
 * byte arrays, and the byte-array getters read the whole Blob on each call.
 */
package com.brireria.eadministratorconsole.model;

import com.brireria.encryption.DesEncryption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_USERS")
public class User implements Serializable {
	@Transient
	protected transient Logger logger = Logger.getLogger(this.getClass());
	
	public static final String USER_DES_KEY = "CHANGEME";
	
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "USER_ID")
	private long user_id;

	/**
	 * Unique, so no two rows can share a login once the schema constraint exists.
	 */
	@Column(name = "USER_LOGIN", length = 100, unique = true)
	private String user_login;

	@Transient
	private String user_pass;
	
	/**
	 * Holds the DesEncryption output for the password; this field, not user_pass, is what reaches
	 * the USER_PASS column.
	 */
	@Column(name = "USER_PASS", length = 1000)
	private String hidden_pass;

	@Column(name = "LAST_NAME", length = 1000)
	private String last_name;

	@Column(name = "FIRST_NAME", length = 1000)
	private String first_name;

	@Column(name = "USER_ACCEXP")
	private Boolean user_accExp;

	@Column(name = "USER_PHONE", length = 1000)
	private String user_phone;

	@Column(name = "USER_EMAIL", length = 1000)
	private String user_email;

	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creation_date;

	@Column(name = "MODIFICATION_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date modification_date;

	@Column(name = "USER_ACCEXPIRATION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date user_accExpiration;

	@Column(name = "USER_STATUS")
	private int user_status;

	@Column(name = "IS_EXTERNAL")
	private Boolean is_external;

	@Column(name = "OFFICE_ADDRESS", length = 1000)
	private String office_addres;

	@Column(name = "USER_IM", length = 100)
	private String user_im;

	/**
	 * Roles are loaded with the user through the BSS_USERS_ROLES join table; no cascade is set, so
	 * saving a user does not save its Role rows.
	 */
	@ManyToMany(targetEntity = Role.class, fetch = FetchType.EAGER)
	@JoinTable(name = "BSS_USERS_ROLES", joinColumns = @JoinColumn(name = "USER_ID", referencedColumnName = "USER_ID"), inverseJoinColumns = @JoinColumn(name = "ROLE_ID", referencedColumnName = "ROLE_ID"))
	private Set<Role> roles;

	/**
	 * No cascade is set, so saving a user writes only the profile_fk key and does not persist the
	 * Profile itself.
	 */
	@OneToOne
	@JoinColumn(name = "profile_fk", referencedColumnName = "profile_id")
	@Index(name="IDX_USERS_PROFILE_FK")
	private Profile profile;

	/**
	 * Works like profile: ribbon_fk is written, but the Ribbon and its buttons are saved
	 * separately.
	 */
	@OneToOne
	@JoinColumn(name = "ribbon_fk", referencedColumnName = "ribbon_id")
	@Index(name="IDX_USERS_RIBBON_FK")
	private Ribbon ribbon;

	/**
	 * Timestamps of the last successful and the last failed login; the matching IP strings are
	 * kept in the two columns below.
	 */
	@Column(name = "LOGIN_SUCCESFULL")
	@Temporal(TemporalType.TIMESTAMP)
	private Date login_succesfull;

	@Column(name = "LOGIN_FAILED")
	@Temporal(TemporalType.TIMESTAMP)
	private Date login_failed;
	
	@Column(name = "LOGIN_SUCCESSFUL_IP")
	private String login_successful_ip;
	
	@Column(name = "LOGIN_FAILED_IP")
	private String login_failed_ip;
	
	@Column(name = "LAST_PASSWORD_CHANGE")
	private Date lastPasswordChange;
	
	/**
	 * Primitive, so it reads false until set.
	 */
	@Column(name = "PASSWORD_CHANGE_FLAG")
	private boolean passwordChangeFlag;

	@Column(name = "USER_PHOTO")
	@Lob
	private Blob imageBlobPhoto;
	
	@Column(name = "USER_AVATAR")
	@Lob
	private Blob imageBlobAvatar;
	
	/**
	 * Nullable Integer that stays null until set, so code counting failures has to handle null
	 * before adding.
	 */
	@Column(name = "FAILED_LOGINS_COUNT")
	private Integer failed_logins_count;
	
	@Column(name = "FIRST_FAILED_LOGINTIME")
	private Date first_failed_loginTime;

	private String user_passHash;


	public String getLogin_successful_ip() {
		return login_successful_ip;
	}

	public void setLogin_successful_ip(String login_successful_ip) {
		this.login_successful_ip = login_successful_ip;
	}

	public String getLogin_failed_ip() {
		return login_failed_ip;
	}

	public void setLogin_failed_ip(String login_failed_ip) {
		this.login_failed_ip = login_failed_ip;
	}

	public Date getFirst_failed_loginTime() {
		return first_failed_loginTime;
	}

	public void setFirst_failed_loginTime(Date first_failed_loginTime) {
		this.first_failed_loginTime = first_failed_loginTime;
	}

	public Integer getFailed_logins_count() {
		return failed_logins_count;
	}

	public void setFailed_logins_count(Integer failed_logins_count) {
		this.failed_logins_count = failed_logins_count;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_login() {
		return user_login;
	}

	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	/**
	 * Returns a fixed string, never the password, so anything that reads this property sees no
	 * secret; realPassword gives the plain value.
	 */
	public String getUser_pass() {
		return "{Password_placeholder_0}";
	}
	
	/**
	 * Decrypts hidden_pass with DesEncryption on each call.
	 */
	public String realPassword() {
		return DesEncryption.decryptPassword(hidden_pass);
	}

	/**
	 * Encrypts at once and stores only the result in hidden_pass.
	 */
	public void setUser_pass(String user_pass) {
		hidden_pass = DesEncryption.encryptPassword(user_pass);
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public Boolean getUser_accExp() {
		return user_accExp;
	}

	public void setUser_accExp(Boolean user_accExp) {
		this.user_accExp = user_accExp;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public Date getCreation_date() {
		return creation_date;
	}

	public void setCreation_date(Date creation_date) {
		this.creation_date = creation_date;
	}

	public Date getModification_date() {
		return modification_date;
	}

	public void setModification_date(Date modification_date) {
		this.modification_date = modification_date;
	}

	public Date getUser_accExpiration() {
		return user_accExpiration;
	}

	public void setUser_accExpiration(Date user_accExpiration) {
		this.user_accExpiration = user_accExpiration;
	}

	public int getUser_status() {
		return user_status;
	}

	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}

	public Boolean getIs_external() {
		return is_external;
	}

	public void setIs_external(Boolean is_external) {
		this.is_external = is_external;
	}

	public String getOffice_addres() {
		return office_addres;
	}

	public void setOffice_addres(String office_addres) {
		this.office_addres = office_addres;
	}

	public String getUser_im() {
		return user_im;
	}

	public void setUser_im(String user_im) {
		this.user_im = user_im;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Ribbon getRibbon() {
		return ribbon;
	}

	public void setRibbon(Ribbon ribbon) {
		this.ribbon = ribbon;
	}
	
	/**
	 * Like getUser_pass, hides the stored hash behind a fixed string; realPassHash returns the
	 * actual field.
	 */
	public String getUser_passHash() {
		return "{Password_placeholder_0}";
	}
	
	public String realPassHash() {
		return user_passHash;
	}

	public void setUser_passHash(String user_passHash) {
		this.user_passHash = user_passHash;
	}

	public Date getLogin_succesfull() {
		return login_succesfull;
	}

	public void setLogin_succesfull(Date login_succesfull) {
		this.login_succesfull = login_succesfull;
	}

	public Date getLogin_failed() {
		return login_failed;
	}

	public void setLogin_failed(Date login_failed) {
		this.login_failed = login_failed;
	}

	public Blob getImageBlobPhoto() {
		return imageBlobPhoto;
	}

	public void setImageBlobPhoto(Blob imageBlobPhoto) {
		this.imageBlobPhoto = imageBlobPhoto;
	}
	
	public Blob getImageBlobAvatar() {
		return imageBlobAvatar;
	}

	public void setImageBlobAvatar(Blob imageBlobAvatar) {
		this.imageBlobAvatar = imageBlobAvatar;
	}

	/**
	 * Reads the whole photo Blob into a new array on every call; returns null when no photo is
	 * stored.
	 */
	public byte[] getImagePhoto() {
		return imageBlobPhoto != null ? toByteArray(imageBlobPhoto) : null;
	}

	/**
	 * Null clears the photo; any other input replaces it with a new Blob wrapping the bytes.
	 */
	public void setImagePhoto(byte[] imageData) {
		if (imageData != null) {
			this.imageBlobPhoto = Hibernate.createBlob(imageData);
		} else {
			this.imageBlobPhoto = null;
		}
	}
	
	/**
	 * Works the same as getImagePhoto, for the avatar.
	 */
	public byte[] getImageAvatar() {
		return imageBlobAvatar != null ? toByteArray(imageBlobAvatar) : null;
	}
	
	public void setImageAvatar(byte[] imageData) {
		if (imageData != null) {
			this.imageBlobAvatar = Hibernate.createBlob(imageData);
		} else {
			this.imageBlobAvatar = null;
		}
	}

	/**
	 * Wraps checked SQL and I/O errors in RuntimeException; closing the byte stream has no effect,
	 * so errors there are ignored.
	 */
	private byte[] toByteArray(Blob fromImageBlob) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			return toByteArrayImpl(fromImageBlob, baos);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * Copies the stream 4000 bytes at a time until read returns -1; a 9000-byte avatar takes reads
	 * of 4000, 4000 and 1000 bytes. The stream is closed even if a read throws.
	 */
	private byte[] toByteArrayImpl(Blob fromImageBlob, ByteArrayOutputStream baos) throws SQLException, IOException {
		byte[] buf = new byte[4000];
		InputStream is = fromImageBlob.getBinaryStream();
		try {
			for (;;) {
				int dataSize = is.read(buf);
				if (dataSize == -1)
					break;
				baos.write(buf, 0, dataSize);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
		}
		return baos.toByteArray();
	}

	public Date getLastPasswordChange() {
		return lastPasswordChange;
	}

	public void setLastPasswordChange(Date lastPasswordChange) {
		this.lastPasswordChange = lastPasswordChange;
	}
	
	public boolean isPasswordChangeFlag() {
		return passwordChangeFlag;
	}

	public void setPasswordChangeFlag(boolean passwordChangeFlag) {
		this.passwordChangeFlag = passwordChangeFlag;
	}

	

}
