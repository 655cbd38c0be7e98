/*
 * Plain bean holding three strings, subSitePlot, webContext and webPort; the setters store values
 * as given, and the port is kept as text, not a number.
 */
package utry.dto;

public class RemoteDTO {
	private String subSitePlot;
	private String webContext;
	private String webPort;

	public String getSubSitePlot() {
		return subSitePlot;
	}

	public void setSubSitePlot(String subSitePlot) {
		this.subSitePlot = subSitePlot;
	}

	public String getWebContext() {
		return webContext;
	}

	public void setWebContext(String webContext) {
		this.webContext = webContext;
	}

	public String getWebPort() {
		return webPort;
	}

	public void setWebPort(String webPort) {
		this.webPort = webPort;
	}
}
