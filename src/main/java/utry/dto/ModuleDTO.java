/*
 * Carries one page entry's company ID, page path, sub-site name, menu name and page title as plain
 * bean properties; the setters store values as given, with no checks, so null is allowed.
 */
package utry.dto;

public class ModuleDTO {
	
	private String companyID;

	private String pagePath;

	private String subSiteName;

	private String menuName;
	
	private String pageTitle;

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getPagePath() {
		return pagePath;
	}

	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public String getSubSiteName() {
		return subSiteName;
	}

	public void setSubSiteName(String subSiteName) {
		this.subSiteName = subSiteName;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

}
