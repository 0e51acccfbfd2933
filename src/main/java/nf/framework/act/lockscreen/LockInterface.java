package nf.framework.act.lockscreen;

/**
 * 锁定屏幕接口
 */
public interface LockInterface {
	/**
	 * 设置锁定时间
	 */
	void setLockDuration(long lockDuration);
	/**
	 * 启动锁定
	 */
	void startLockRunnable();
    
	/**
	 * 停止锁定
	 */
	void stopLockRunnable();
	
	/**
	 * activity onResume 事件
	 */
	void onResume();

	/**
	 * activity onPause 事件
	 */
	void onPause();
    
	/**
	 * 锁定事件
	 */
	void onLock();
	
	/**
	 * 此页面，是否需要锁定屏幕
	 * 参数：isLock，是否是锁定状态
	 */
	void setLockScreen(boolean isLock);
}
