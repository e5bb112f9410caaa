/*
 * Describes one authentication server stored in BSS_AUTHENTICATIONSERVERS: name, description,
 * status, type, address, port, parameters, credentials, SSL flag and an order value that must be
 * unique across rows. Each server owns one user mapping plus sets of role mappings and user-group
 * mappings. All three are loaded eagerly and cascaded with ALL and DELETE_ORPHAN, so saving or
 * deleting a server does the same to its mappings, and mappings dropped from the sets are deleted.
 * The user mapping's foreign key gets its own index. As with the other credential fields in this
 * package, the password passes through DesEncryption in its accessors, so the column holds only
 * ciphertext.
 */
package com.brireria.eadministratorconsole.model;

import com.brireria.encryption.DesEncryption;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Index;

/**
 * Authentication servers.
 */

@Entity
@Table(name="BSS_AUTHENTICATIONSERVERS")
@org.hibernate.annotations.Table(
appliesTo = "BSS_AUTHENTICATIONSERVERS",
		indexes = { @Index(name = "IDX_SERVERS_MAPPING_FK", columnNames = { "USER_MAPPING_FK" })}
)
public class AuthenticationServers implements Serializable {
	
	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Server id.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="AUTH_SERVER_ID")
	private long server_id;
	
	/**
	 * Server name.
	 */
	@Column(name="SERVER_NAME", length=100)
	private String server_name;
	
	/**
	 * Server description.
	 */
	@Column(name="SERVER_DESC", length=500)
	private String server_desc;
	
	/**
	 * Server status.
	 */
	@Column(name="SERVER_STATUS")
	private int server_status;
	
	/** 
	 * Server creation date.
	 */
	@Column(name="CREATION_DATE", nullable=true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date creation_date;
	
	/** 
	 * Server modification date.
	 */
	@Column(name="MODIFICATION_DATE", nullable=true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date modification_date;
	
	/**
	 * Server type.
	 */
	@Column(name="SERVER_TYPE")
	private int server_type;
	/**
	 * Server address.
	 */
	@Column(name="SERVER_ADDRESS", length=255)
	private String server_address;
	
	/**
	 * Server port.
	 */
	@Column(name="SERVER_PORT", length=100)
	private Integer server_port;
	
	/**
	 * Server parameters.
	 */
	@Column(name="SERVER_PARAMETERS", length=255)
	private String server_parameters;
	
	/**
	 * Server user.
	 */
	@Column(name="SERVER_USER", length=255)
	private String server_user;
	
	/**
	 * Server password (stored encrypted).
	 */
	@Column(name="SERVER_PASSWORD", length=255)
	private String server_password;
	
	/**
	 * Server order.
	 */
	@Column(name="SERVER_ORDER", unique=true)
	private int order;
	/**
	 * Use SSL.
	 */
	@Column(name="USE_SSL")
	private Boolean useSsl = false;

	
	/** 
	 * User mapping.
	 */
	@OneToOne(fetch=FetchType.EAGER)
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinColumn(name="USER_MAPPING_FK", updatable=true)
	private UserMapping userMapping;
	
	/** 
	 * Role mapping.
	 */
	@OneToMany(fetch=FetchType.EAGER)
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinColumn(name="ROLE_MAPPING_FK", updatable=true)
	private Set<RoleMapping> roleMapping;
	
	/** 
	 * User group mapping.
	 */
	@OneToMany(fetch=FetchType.EAGER)
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinColumn(name="USER_GROUP_MAPPING_FK", updatable=true)
	private Set<UserGroupMapping> groupMapping;
	

	// The id is generated on insert, so a new server has 0 here until it is saved.
	public long getServer_id() {
		return server_id;
	}
	public void setServer_id(long server_id) {
		this.server_id = server_id;
	}
	public int getServer_status() {
		return server_status;
	}
	public void setServer_status(int server_status) {
		this.server_status = server_status;
	}
	public int getServer_type() {
		return server_type;
	}
	public void setServer_type(int server_type) {
		this.server_type = server_type;
	}
	public String getServer_address() {
		return server_address;
	}
	public void setServer_address(String server_address) {
		this.server_address = server_address;
	}
	public String getServer_password() {
		// Decrypts the stored value on each call; the field and column keep the encrypted form.
		return DesEncryption.decryptPassword(this.server_password);
	}
	public void setServer_password(String server_password) {
		// Encrypts the argument as given, so passing a value already taken from the column
		// encrypts it twice.
		this.server_password = DesEncryption.encryptPassword(server_password);
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		// SERVER_ORDER is unique, so giving two servers the same order fails when the second row
		// is written, including an intermediate duplicate while two orders are being swapped.
		this.order = order;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
	public String getServer_desc() {
		return server_desc;
	}
	public void setServer_desc(String server_desc) {
		this.server_desc = server_desc;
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
	// The port is an Integer and may be null when none is stored, so callers unboxing it to int
	// would throw.
	public Integer getServer_port() {
		return server_port;
	}
	public void setServer_port(Integer server_port) {
		this.server_port = server_port;
	}
	public String getServer_parameters() {
		return server_parameters;
	}
	public void setServer_parameters(String server_parameters) {
		this.server_parameters = server_parameters;
	}
	public String getServer_user() {
		return server_user;
	}
	public void setServer_user(String server_user) {
		this.server_user = server_user;
	}
	public UserMapping getUserMapping() {
		return userMapping;
	}
	public void setUserMapping(UserMapping userMapping) {
		// Cascade ALL means a new, unsaved mapping set here is persisted together with the server.
		this.userMapping = userMapping;
	}
	public Set<RoleMapping> getRoleMapping() {
		return roleMapping;
	}
	public void setRoleMapping(Set<RoleMapping> roleMapping) {
		// With delete-orphan cascading, Hibernate expects the loaded collection to be changed in
		// place, so swapping a new Set into a managed server can make it reject the flush.
		this.roleMapping = roleMapping;
	}
	public Set<UserGroupMapping> getGroupMapping() {
		return groupMapping;
	}
	public void setGroupMapping(Set<UserGroupMapping> groupMapping) {
		this.groupMapping = groupMapping;
	}
	/**
	 * Set Use SSL.
	 * @param useSsl
	 */
	public void setUseSsl(Boolean useSsl) {
		// New instances start with false, but null can be stored here or loaded from an empty
		// column, and getUseSsl then returns null.
		this.useSsl = useSsl;
	}
	public Boolean getUseSsl() {
		return useSsl;
	}
}
