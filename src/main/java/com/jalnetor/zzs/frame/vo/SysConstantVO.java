/*
 * Holds three system-wide string settings, a pattern for hospital logo URLs, a request server
 * address and a PDF template module, as a serializable bean with plain getters and setters.
 */
package com.jalnetor.zzs.frame.vo;

import java.io.Serializable;

public class SysConstantVO implements Serializable {

	/**
	 * Fixed serial version; it must stay the same for stored instances to deserialize.
	 */
	private static final long serialVersionUID = -7769979336740944129L;
	String hospitalLogoUrlPattern;
	String requestServer;
	String pdfTemplateModule;

	public String getHospitalLogoUrlPattern() {
		return hospitalLogoUrlPattern;
	}

	public void setHospitalLogoUrlPattern(String hospitalLogoUrlPattern) {
		this.hospitalLogoUrlPattern = hospitalLogoUrlPattern;
	}

	public String getRequestServer() {
		return requestServer;
	}

	public void setRequestServer(String requestServer) {
		this.requestServer = requestServer;
	}

	public String getPdfTemplateModule() {
		return pdfTemplateModule;
	}

	public void setPdfTemplateModule(String pdfTemplateModule) {
		this.pdfTemplateModule = pdfTemplateModule;
	}
}
