/*
 * Maps a doctor contact to an ORMLite table in which every field is a String column annotated with
 * DatabaseField. ORMLite reads and writes the fields directly, so columns without getters or
 * setters are still stored and loaded. Accessors are uneven: some columns have both, some only a
 * setter, one only a getter and two neither, so code outside ORMLite can read or set only what the
 * accessors allow.
 */
package com.org.bestcandy.candypatient.modules.chatpage.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A doctor the user can chat with, as the server sends it and as the ContactData table keeps it.
 * One row per doctor: doctorId is the key.
 */
@DatabaseTable(tableName = "ContactData")
public class ContactData {

	/**
	 * id = true makes doctorId the primary key: objects with the same id map to one row, and
	 * ORMLite's id-based calls such as queryForId, update and createOrUpdate find rows by it.
	 */
	@DatabaseField(id = true)
	private String doctorId;
	@DatabaseField
	private String doctorName;
	@DatabaseField
	private String emChatId;
	@DatabaseField
	private String portrait;
	@DatabaseField
	private String positionalTitle;
	/**
	 * positionalTitleCode and the id columns below have setters but no getters in this class, so
	 * they are set on objects and stored but cannot be read from an object here.
	 */
	@DatabaseField
	private String positionalTitleCode;
	@DatabaseField
	private String hosptialId;
	@DatabaseField
	private String hosptialName;
	@DatabaseField
	private String deptId;
	@DatabaseField
	private String deptName;
	@DatabaseField
	private String cityId;
	@DatabaseField
	private String provinceId;
	/**
	 * A string column, so any yes/no test on it compares text.
	 */
	@DatabaseField
	private String isSys;
	/**
	 * flowers, satisfaction and star are strings; sorting or summing them needs parsing, since as
	 * text "10" sorts before "9".
	 */
	@DatabaseField
	private String flowers;
	@DatabaseField
	private String satisfaction;
	@DatabaseField
	private String star;
	@DatabaseField
	private String vip;
	/**
	 * Has a getter but no setter, so nothing in this class sets it; a hand-built object keeps null
	 * here unless ORMLite or another field-level reader fills it.
	 */
	@DatabaseField
	private String certificationStatus;
	/**
	 * customerMobile and groupId have no accessors here; only field-level access such as ORMLite's
	 * writes or reads them.
	 */
	@DatabaseField
	private String customerMobile;
	@DatabaseField
	private String groupId;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getEmChatId() {
		return emChatId;
	}

	public void setEmChatId(String emChatId) {
		this.emChatId = emChatId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPositionalTitle() {
		return positionalTitle;
	}

	public void setPositionalTitle(String positionalTitle) {
		this.positionalTitle = positionalTitle;
	}

	public void setPositionalTitleCode(String positionalTitleCode) {
		this.positionalTitleCode = positionalTitleCode;
	}

	public void setHosptialId(String hosptialId) {
		this.hosptialId = hosptialId;
	}

	public String getHosptialName() {
		return hosptialName;
	}

	public void setHosptialName(String hosptialName) {
		this.hosptialName = hosptialName;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setIsSys(String isSys) {
		this.isSys = isSys;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getCertificationStatus() {
		return certificationStatus;
	}
}
