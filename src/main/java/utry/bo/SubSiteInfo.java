/*
 * Holds one sub-site record as a plain mutable bean: identifiers, display fields, an ordering
 * number, a deletion marker and the web server context and port. Every field is reached only
 * through its getter and setter pair, which store and return the value unchanged with no checks,
 * so null and empty strings pass straight through.
 */
package utry.bo;

import java.io.Serializable;

public class SubSiteInfo implements Serializable {
	/**
	 * Fixed stream version, so serialized instances stay readable while the field set is
	 * unchanged; changing the fields without changing this number risks mismatched
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/// <summary>
	/// 站点ID
	/// </summary>
	private String subSiteId;
	/// <summary>
	/// 公司ID
	/// </summary>
	private String companyId;
	/// <summary>
	/// 站点代码
	/// </summary>
	private String subSiteCode;
	/// <summary>
	/// 站点名称
	/// </summary>
	private String subSiteName;
	/// <summary>
	/// 排序
	/// </summary>
	private int subSiteOrder;
	/// <summary>
	/// 描述
	/// </summary>
	private String subSiteDescription;
	/// <summary>
	/// 所属板块
	/// </summary>
	private String subSitePlot;
	/// <summary>
	/// 网站图标
	/// </summary>
	private String icon;
	/// <summary>
	/// 是否删除
	/// </summary>
	private String deleted;
	/// <summary>
	/// web服务器上下文
	/// </summary>
	private String webContext;
	/// <summary>
	/// web服务器端口
	/// </summary>
	private String webPort;
	
	
	public String getSubSitePlot() {
		return subSitePlot;
	}

	public void setSubSitePlot(String subSitePlot) {
		this.subSitePlot = subSitePlot;
	}

	public String getSubSiteId() {
		return subSiteId;
	}

	public void setSubSiteId(String subSiteId) {
		this.subSiteId = subSiteId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getSubSiteCode() {
		return subSiteCode;
	}

	public void setSubSiteCode(String subSiteCode) {
		this.subSiteCode = subSiteCode;
	}

	public String getSubSiteName() {
		return subSiteName;
	}

	public void setSubSiteName(String subSiteName) {
		this.subSiteName = subSiteName;
	}

	/**
	 * subSiteOrder is a primitive int, so an instance whose order was never set reports 0 rather
	 * than null.
	 */
	public int getSubSiteOrder() {
		return subSiteOrder;
	}

	public void setSubSiteOrder(int subSiteOrder) {
		this.subSiteOrder = subSiteOrder;
	}

	public String getSubSiteDescription() {
		return subSiteDescription;
	}

	public void setSubSiteDescription(String subSiteDescription) {
		this.subSiteDescription = subSiteDescription;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The deletion marker is kept as a String, not a boolean, and the class puts no limit on which
	 * values it holds.
	 */
	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getWebContext() {
		return webContext;
	}

	public void setWebContext(String webContext) {
		this.webContext = webContext;
	}

	/**
	 * The port is kept as text; nothing here checks that it is numeric.
	 */
	public String getWebPort() {
		return webPort;
	}

	public void setWebPort(String webPort) {
		this.webPort = webPort;
	}
}
