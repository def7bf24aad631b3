/*
 * Serialized with JAXB as an AuthorizeResponse element, where Status is 1 for success and 0 for
 * failure, as the nested enum defines.
 */
package com.spring.eco.domain.common.model.overdrive;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class : OverDriveResponse
 * Description : 오버드라이브 응답 모델
 */
@XmlRootElement(name = "AuthorizeResponse")
public class OverDriveResponse {
	
	/**
	 * Status starts at the failure value, so a response whose status is never set reports failure.
	 */
	private int status = OverDriveStatus.FAIL.getStatus();
	private String errorDetails;
	
	@XmlElement(name = "Status")
	public int getStatus() {
		return status;
	}
	
	@XmlElement(name = "ErrorDetails")
	public String getErrorDetails() {
		return errorDetails;
	}
	
	/**
	 * Sets the failure status and the error detail together in one call.
	 */
	public void setFail(String errorDetails) {
		this.status = OverDriveStatus.FAIL.getStatus();
		this.errorDetails = errorDetails;
	}
	
	public void setStatus(final int status) {
		this.status = status;
	}
	
	public void setErrorDetails(final String errorDetails) {
		this.errorDetails = errorDetails;
	}
	
	public enum OverDriveStatus {
		SUCCESS(1), FAIL(0);
		
		private final int status;
		
		OverDriveStatus(int status) {
			this.status = status;
		}
		
		public int getStatus() {
			return status;
		}
	}
}
