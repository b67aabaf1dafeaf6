/*
 * Carries one borrower's profile between layers as sixteen string fields. The fields cover
 * personal details, employment, income and assets. It can be built empty and filled through
 * setters, or filled in one step by the full constructor. Every value, including age, income and
 * the yes/no asset fields, is kept as raw text with no parsing or checks, so callers must convert
 * and validate it themselves.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class BorrowerInfo implements Serializable{
	/**
	 * Fixed serialization id: Java serialization refuses to read a stream whose id differs from
	 * the class's id, so changing this breaks previously serialized BorrowerInfo objects.
	 */
	private static final long serialVersionUID = 1L;
	private String nice_name;			// 昵称
	private String sex;					// 性别
	/**
	 * Age is text, not a number, so comparisons or arithmetic need an explicit parse, and
	 * non-numeric input is never rejected here.
	 */
	private String age;					// 年龄
	private String wed_flag;			// 婚姻状况
	private String educational;			// 教育背景
	private String living_city;			// 所在城市
	private String company_type;		// 公司性质
	private String company_industry;	// 从事行业
	private String company_scale;		// 公司规模
	private String store_position;		// 公司职位
	private String monthly_income;		// 月均收入
	private String work_age;			// 工作年限
	private String has_house;			// 有无房产
	private String has_car;				// 有无车产
	private String housing_loan;		// 有无房贷
	private String car_loan;			// 有无车贷
	
	/**
	 * Leaves every field null until the matching setter runs, so getters on a default-built
	 * instance return null.
	 */
	public BorrowerInfo(){}

	/**
	 * Arguments map one-to-one to fields in declaration order, nickname first and car loan last.
	 * All sixteen are Strings, so two swapped arguments still compile and silently land in the
	 * wrong fields.
	 */
	public BorrowerInfo(String nice_name,String sex, String age,
			String wed_flag, String educational, String living_city,
			String company_type, String company_industry, String company_scale,
			String store_position, String monthly_income, String work_age,
			String has_house, String has_car, String housing_loan,
			String car_loan) {
		// Explicit call to Object's constructor, the same as the implicit one.
		super();
		this.nice_name = nice_name;
		this.sex = sex;
		this.age = age;
		this.wed_flag = wed_flag;
		this.educational = educational;
		this.living_city = living_city;
		this.company_type = company_type;
		this.company_industry = company_industry;
		this.company_scale = company_scale;
		this.store_position = store_position;
		this.monthly_income = monthly_income;
		this.work_age = work_age;
		this.has_house = has_house;
		this.has_car = has_car;
		this.housing_loan = housing_loan;
		this.car_loan = car_loan;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getWed_flag() {
		return wed_flag;
	}

	public void setWed_flag(String wed_flag) {
		this.wed_flag = wed_flag;
	}

	public String getEducational() {
		return educational;
	}

	public void setEducational(String educational) {
		this.educational = educational;
	}

	public String getLiving_city() {
		return living_city;
	}

	public void setLiving_city(String living_city) {
		this.living_city = living_city;
	}

	public String getCompany_type() {
		return company_type;
	}

	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}

	public String getCompany_industry() {
		return company_industry;
	}

	public void setCompany_industry(String company_industry) {
		this.company_industry = company_industry;
	}

	public String getCompany_scale() {
		return company_scale;
	}

	public void setCompany_scale(String company_scale) {
		this.company_scale = company_scale;
	}

	public String getStore_position() {
		return store_position;
	}

	public void setStore_position(String store_position) {
		this.store_position = store_position;
	}

	public String getMonthly_income() {
		return monthly_income;
	}

	public void setMonthly_income(String monthly_income) {
		this.monthly_income = monthly_income;
	}

	public String getWork_age() {
		return work_age;
	}

	public void setWork_age(String work_age) {
		this.work_age = work_age;
	}

	public String getHas_house() {
		return has_house;
	}

	public void setHas_house(String has_house) {
		this.has_house = has_house;
	}

	public String getHas_car() {
		return has_car;
	}

	public void setHas_car(String has_car) {
		this.has_car = has_car;
	}

	public String getHousing_loan() {
		return housing_loan;
	}

	public void setHousing_loan(String housing_loan) {
		this.housing_loan = housing_loan;
	}

	public String getCar_loan() {
		return car_loan;
	}

	public void setCar_loan(String car_loan) {
		this.car_loan = car_loan;
	}

	/**
	 * Nickname accessors sit at the end even though the field is declared first; they behave like
	 * the other getter/setter pairs.
	 */
	public String getNice_name() {
		return nice_name;
	}

	public void setNice_name(String nice_name) {
		this.nice_name = nice_name;
	}
	
	
	
}
