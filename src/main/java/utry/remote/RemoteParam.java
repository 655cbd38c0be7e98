/*
 * Serializable holder for a bean name, a method name, an optional list of Serializable arguments,
 * a timeout, a website and a site code. The constructors cover combinations of these fields. Every
 * constructor that takes a list stores null for both a null and an empty list, so code reading
 * getList only needs a null check. setSiteCode returns the instance, so it can be chained directly
 * after a constructor.
 */
package utry.remote;

import java.io.Serializable;
import java.util.List;

public class RemoteParam implements Serializable{

	private static final long serialVersionUID = 114263984568171511L;
	private String beanName;
	private String methodName;
	/**
	 * Elements are Serializable so the whole object can be serialized; when set through a
	 * constructor this list is never empty, but setList stores whatever it is given.
	 */
	private List<? extends Serializable> list;
	/**
	 * Null unless a constructor or setTimeout supplies it.
	 */
	private Long timeout;
	private String website;
	/**
	 * No constructor sets this; only setSiteCode does.
	 */
	private String siteCode;

	public RemoteParam() {

	}

	public RemoteParam(String beanName, String methodName) {
		this.beanName = beanName;
		this.methodName = methodName;
	}

	public RemoteParam(String beanName, String methodName, List<? extends Serializable> list) {
		this.beanName = beanName;
		this.methodName = methodName;
		// An empty list is turned into null, so passing Collections.emptyList() leaves list null,
		// just as passing null does.
		if (list != null) {
			if (!list.isEmpty()) {
				this.list = list;
			} else {
				this.list = null;
			}
		} else {
			this.list = null;
		}
	}

	public RemoteParam(String beanName, String methodName, Long timeout) {
		this.beanName = beanName;
		this.methodName = methodName;
		this.timeout = timeout;
	}

	public RemoteParam(String beanName, String methodName, List<? extends Serializable> list, Long timeout) {
		this.beanName = beanName;
		this.methodName = methodName;
		if (list != null) {
			if (!list.isEmpty()) {
				this.list = list;
			} else {
				this.list = null;
			}
		} else {
			this.list = null;
		}
		this.timeout = timeout;
	}

	public RemoteParam(String beanName, String methodName, String website) {
		this.beanName = beanName;
		this.methodName = methodName;
		this.website = website;
	}

	public RemoteParam(String beanName, String methodName, List<? extends Serializable> list, String website) {
		this.beanName = beanName;
		this.methodName = methodName;
		if (list != null) {
			if (!list.isEmpty()) {
				this.list = list;
			} else {
				this.list = null;
			}
		} else {
			this.list = null;
		}
		this.website = website;
	}

	public RemoteParam(String beanName, String methodName, Long timeout, String website) {
		this.beanName = beanName;
		this.methodName = methodName;
		this.timeout = timeout;
		this.website = website;
	}

	public RemoteParam(String beanName, String methodName, List<? extends Serializable> list, Long timeout,
                       String website) {
		this.beanName = beanName;
		this.methodName = methodName;
		if (list != null) {
			if (!list.isEmpty()) {
				this.list = list;
			} else {
				this.list = null;
			}
		} else {
			this.list = null;
		}
		this.timeout = timeout;
		this.website = website;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public List<? extends Serializable> getList() {
		return list;
	}

	/**
	 * Unlike the constructors, this keeps an empty list as it is.
	 */
	public void setList(List<? extends Serializable> list) {
		this.list = list;
	}

	public Long getTimeout() {
		return timeout;
	}

	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getSiteCode() {
		return siteCode;
	}

	/**
	 * Returning this lets new RemoteParam("a", "b").setSiteCode("x") produce the finished object
	 * in one expression.
	 */
	public RemoteParam setSiteCode(String siteCode) {
		this.siteCode = siteCode;
		return this;
	}
	
}
