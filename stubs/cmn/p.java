// Stand-in for the AppBrain SDK's callback: told the result of a load.
package cmn;

public interface p {
	void a(Object result);
}
