/*
 * Holds identity-verification fields as plain strings. The fields are filled from a KmcResponse by
 * of() and are read or written through public getters and setters. KmcUtil depends on those
 * accessors through Jackson: toEncryptJson serializes an instance through the getters, and
 * toDecryptJson rebuilds one through the implicit no-argument constructor and the setters. The
 * KmcResponse that KmcUtil builds also carries certNum and result, but this class has no field for
 * either, so those two values never reach the JSON.
 */
package com.spring.eco.global.infra.authme.kmc.model;

public class KmcVo {
	
    /**
     * The fields are package-private, so code outside this package, Jackson included, reaches them
     * only through the accessors below. Every field starts as null.
     */
    String requestDate          ;  
    String ci                   ; 
    String phoneNo              ;  
    String phoneCorp            ;  
    String birthDay             ;  
    String gender               ;  
    String nation               ;  
    String name                 ;  
    String certMet              ;  
    String ip                   ;  
    String reserve1             ;  
    String reserve2             ; 
    String reserve3             ;  
    String reserve4             ;  
    String plusInfo             ;  
    String di                   ;  
    String extendVar            ;  
	
	/**
	 * Copies all seventeen fields from the response one by one. A null kmcResponse throws
	 * NullPointerException at the first getter call.
	 */
	public static KmcVo of(KmcResponse kmcResponse) {
		KmcVo kmcVo = new KmcVo();

		// A value is set only when it is non-null. A new instance starts with every field null, so
		// a null in the response leaves that field null either way.
		if(kmcResponse.getRequestDate() != null) { kmcVo.setRequestDate(kmcResponse.getRequestDate()); }
	    if(kmcResponse.getCi() != null) { kmcVo.setCi(kmcResponse.getCi()); }  
	    if(kmcResponse.getPhoneNo() != null) { kmcVo.setPhoneNo(kmcResponse.getPhoneNo()); }  
	    if(kmcResponse.getPhoneCorp() != null) { kmcVo.setPhoneCorp(kmcResponse.getPhoneCorp()); }  
	    if(kmcResponse.getBirthDay() != null) { kmcVo.setBirthDay(kmcResponse.getBirthDay()); }  
	    if(kmcResponse.getGender() != null) { kmcVo.setGender(kmcResponse.getGender()); }  
	    if(kmcResponse.getNation() != null) { kmcVo.setNation(kmcResponse.getNation()); }  
	    if(kmcResponse.getName() != null) { kmcVo.setName(kmcResponse.getName()); }  
	    if(kmcResponse.getCertMet() != null) { kmcVo.setCertMet(kmcResponse.getCertMet()); }  
	    if(kmcResponse.getIp() != null) { kmcVo.setIp(kmcResponse.getIp()); }  
	    if(kmcResponse.getReserve1() != null) { kmcVo.setReserve1(kmcResponse.getReserve1()); }  
	    if(kmcResponse.getReserve2() != null) { kmcVo.setReserve2(kmcResponse.getReserve2()); } 
	    if(kmcResponse.getReserve3() != null) { kmcVo.setReserve3(kmcResponse.getReserve3()); }  
	    if(kmcResponse.getReserve4() != null) { kmcVo.setReserve4(kmcResponse.getReserve4()); }  
	    if(kmcResponse.getPlusInfo() != null) { kmcVo.setPlusInfo(kmcResponse.getPlusInfo()); }  
	    if(kmcResponse.getDi() != null) { kmcVo.setDi(kmcResponse.getDi()); }  
	    
	    if(kmcResponse.getExtendVar() != null) { kmcVo.setExtendVar(kmcResponse.getExtendVar()); }  
	    if(kmcResponse.getExtendVar() != null) { kmcVo.setExtendVar(kmcResponse.getExtendVar()); }  
		
		return kmcVo;
	}


	/**
	 * The getters return the stored values unchanged, including null for any field the response
	 * lacked. Jackson writes each one as a JSON property named after its getter, so getPhoneNo
	 * gives phoneNo.
	 */
	public String getRequestDate() {
		return requestDate;
	}


	public String getCi() {
		return ci;
	}


	public String getPhoneNo() {
		return phoneNo;
	}


	public String getPhoneCorp() {
		return phoneCorp;
	}


	public String getBirthDay() {
		return birthDay;
	}


	public String getGender() {
		return gender;
	}


	public String getNation() {
		return nation;
	}


	public String getName() {
		return name;
	}


	public String getCertMet() {
		return certMet;
	}


	public String getIp() {
		return ip;
	}


	public String getReserve1() {
		return reserve1;
	}


	public String getReserve2() {
		return reserve2;
	}


	public String getReserve3() {
		return reserve3;
	}


	public String getReserve4() {
		return reserve4;
	}


	public String getPlusInfo() {
		return plusInfo;
	}


	public String getDi() {
		return di;
	}


	public String getExtendVar() {
		return extendVar;
	}


	/**
	 * The setters store what they are given without any check, null and empty strings included.
	 * toDecryptJson relies on them to fill each property it reads from the JSON.
	 */
	public void setRequestDate(final String requestDate) {
		this.requestDate = requestDate;
	}


	public void setCi(final String ci) {
		this.ci = ci;
	}


	public void setPhoneNo(final String phoneNo) {
		this.phoneNo = phoneNo;
	}


	public void setPhoneCorp(final String phoneCorp) {
		this.phoneCorp = phoneCorp;
	}


	public void setBirthDay(final String birthDay) {
		this.birthDay = birthDay;
	}


	public void setGender(final String gender) {
		this.gender = gender;
	}


	public void setNation(final String nation) {
		this.nation = nation;
	}


	public void setName(final String name) {
		this.name = name;
	}


	public void setCertMet(final String certMet) {
		this.certMet = certMet;
	}


	public void setIp(final String ip) {
		this.ip = ip;
	}


	public void setReserve1(final String reserve1) {
		this.reserve1 = reserve1;
	}


	public void setReserve2(final String reserve2) {
		this.reserve2 = reserve2;
	}


	public void setReserve3(final String reserve3) {
		this.reserve3 = reserve3;
	}


	public void setReserve4(final String reserve4) {
		this.reserve4 = reserve4;
	}


	public void setPlusInfo(final String plusInfo) {
		this.plusInfo = plusInfo;
	}


	public void setDi(final String di) {
		this.di = di;
	}


	public void setExtendVar(final String extendVar) {
		this.extendVar = extendVar;
	}
	

}
