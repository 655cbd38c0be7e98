/*
 * Serializable bean holding six plain strings that describe one service entry: its ID, name,
 * sub-site, bean name, method name and company ID. Each field has a getter and setter with no
 * checks.
 */
package utry.bo;

import java.io.Serializable;

public class ServerInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the field set stays compatible.
	 */
	private static final long serialVersionUID = -6296324253038342339L;
	
	private String serviceID;
	private String serviceName;
	private String subSite;
	private String classBeanName;
	private String methodName;
	private String companyID;

	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getSubSite() {
		return subSite;
	}

	public void setSubSite(String subSite) {
		this.subSite = subSite;
	}

	public String getClassBeanName() {
		return classBeanName;
	}

	public void setClassBeanName(String classBeanName) {
		this.classBeanName = classBeanName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}



}
