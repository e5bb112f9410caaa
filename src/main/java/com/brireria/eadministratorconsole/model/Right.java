/*
 * Maps one row of BSS_RIGHTS to a generated id plus a name and a description, exposed through
 * plain accessors that neither check nor copy their values.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "BSS_RIGHTS")
public class Right implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * AUTO leaves the id strategy to the persistence provider; the primitive stays 0 until the row
	 * is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "RIGHT_ID")
	private long right_id;

	@Column(name = "RIGHT_NAME")
	private String right_name;

	/**
	 * length only sizes the column in a generated schema.
	 */
	@Column(name = "RIGHT_DESC", length = 1000)
	private String right_desc;

	public long getRight_id() {
		return right_id;
	}

	public void setRight_id(long right_id) {
		this.right_id = right_id;
	}

	public String getRight_name() {
		return right_name;
	}

	public void setRight_name(String right_name) {
		this.right_name = right_name;
	}

	public String getRight_desc() {
		return right_desc;
	}

	public void setRight_desc(String right_desc) {
		this.right_desc = right_desc;
	}
}
