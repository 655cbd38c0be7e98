package utry.comet;

import java.io.IOException;

/**
 * A messaging channel for sending events to clients. The channel is typically represents an underlying
 * stream (socket) per client.<br><br>The push methods must not be called after the {@link #stop()} has been called!
 */
public interface ClientAdapter
{
	/**
	 * Initializes the messaging channel. This method must always be called in advance of other methods. Note that
	 * once the {@link #stop()} method has been invoked, the {@link #start()} method can no longer be invoked.
	 * @throws IOException If an exception occurs while initializing the messaging channel
	 * @see #stop()
	 */
	public void start() throws IOException;

	/**
	 * Writes the specified event to the client. The {@link #start()} method must have been called in advance!
	 * @param anEvent The event to write
	 * @throws IOException If an exception occurs while writing the event
	 * @see #start()
	 */
	public void push(Event anEvent) throws IOException;

	/**
	 * Ends the messaging channel. This method must always be called when the adapter is no longer used. After this method
	 * has been invoked, other methods must not be called again, {@link #start()} in particular.
	 * @throws IOException If an exception occurs while ending the messaging channel
	 */
	public void stop() throws IOException;
}
