package utry.comet;

/**
 * An source encompassing events that can be passivated.
 */
public interface EventSource
{
	public void activate();

	/**
	 * Suspends events without ending the source, unlike stop().
	 */
	public void passivate();

	public void stop();
}
