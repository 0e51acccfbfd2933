/*
 * Callback contract with two no-argument hooks, onResume and onPause.
 */
package nf.framework.statistic;

public interface MobStatisticListener {
    void onResume();
    void onPause();
}
