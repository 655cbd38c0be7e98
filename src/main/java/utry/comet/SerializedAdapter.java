package utry.comet;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * A client adapter that sends serialized objects.
 */
class SerializedAdapter implements ClientAdapter
{
	private ObjectOutputStream out = null;

	/**
	 * Java serialized object content type.
	 */
	public static final String CONTENT_TYPE = "application/x-java-serialized-object";

	private HttpServletResponse servletRsp;

	/**
	 * Default constructor. Transmission of data events.
	 * @param aServletResponse The response with streaming capability.
	 */
	public SerializedAdapter(HttpServletResponse aServletResponse)
	{
		servletRsp = aServletResponse;
	}

	@Override
	public void start() throws IOException
	{
		// Initialize the channel.
		servletRsp.setContentType(SerializedAdapter.CONTENT_TYPE);
		// The content type is set first because the ObjectOutputStream constructor already writes
		// its stream header to the response.
		this.out = new ObjectOutputStream(servletRsp.getOutputStream());
		// The response is dropped once started, so a second start() fails on null, in line with
		// ClientAdapter's rule.
		servletRsp = null;
	}

	@Override
	public void push(Event anEvent) throws IOException
	{
		out.writeObject(anEvent);
		// Flush so each event reaches the client now instead of sitting in the buffer.
		out.flush();
	}

	@Override
	public void stop() throws IOException
	{
	}
}
