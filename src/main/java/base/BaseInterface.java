/*
 * Hooks that BaseActivity.onCreate calls after setting the layout: initialization, then
 * implementation.
 */
package base;

public interface BaseInterface {
    public void initialization();

    public void implementation();
}
