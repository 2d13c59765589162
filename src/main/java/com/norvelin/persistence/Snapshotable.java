/*
 * Operations the proxy built by Persister also exposes; invoke sends calls declared here to the
 * Persister, not the model.
 */
package com.norvelin.persistence;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface Snapshotable {
	public Object model();
	public File dataDir();
	public long sequence();
	public void close() throws IOException;
	public List<IndexedTransaction> getRecentTransactions(int count) throws IOException; 
	public void removeRecentTransactions(List<IndexedTransaction> list) throws IOException;
}
