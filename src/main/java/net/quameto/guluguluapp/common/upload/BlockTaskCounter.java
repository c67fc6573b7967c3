/*
 * Counts block results for one upload attempt and owns a lazily created fixed-size thread pool
 * that runs the block tasks. When finished results reach the total, it calls onFinished, which
 * subclasses override, and then shuts the pool down.
 */
package net.quameto.guluguluapp.common.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;

public class BlockTaskCounter {
	private int finishedCount;
	private int successCount;
	private int totalCount;
	private ExecutorService executor;
	public BlockTaskCounter() {
		reset();
	}
	
	private void shutdownExecutor() {
		if (executor != null) {
			// Shutdown lets tasks already submitted run to completion but refuses new ones.
			executor.shutdown();
			executor = null;
		}
	}
	
	public void reset() {
		finishedCount = 0;
		successCount = 0;
		totalCount = 0;
		shutdownExecutor();
	}
	
	public void setTotal(int total) {
		this.totalCount = total;
	}
	
	public void submit(Runnable task) {
		if (executor == null) {
			// The pool size is HttpConfigurationUtil.MAX_FILE_BLOCK_COUNT. After a reset or
			// completion the pool is null, so the next submit creates a fresh one.
			executor = Executors.newFixedThreadPool(HttpConfigurationUtil.MAX_FILE_BLOCK_COUNT);
		}
		executor.submit(task);
	}
	
	public synchronized void onBlockFinished(boolean isSuccess) {
		finishedCount += 1;
		if (isSuccess) {
			successCount += 1;
		}
		// With a total of 4 and results true, true, false, true, the fourth call sees 4 >= 4 and
		// reports onFinished(false), since 3 < 4. A total of 0 completes on the first result.
		if (finishedCount >= totalCount) {
			onFinished(successCount >= totalCount);
			shutdownExecutor();
		}
	}
	
	public synchronized void onFinished(boolean finished) {
		
	}
}
