/*
 * Puts a model object behind a dynamic proxy and keeps its changes in a journal. Calls to
 * @Transactional methods are applied to the model and then journaled. On startup the model is
 * rebuilt from the latest snapshot plus the journaled calls after it. The constructor picks a
 * journaler and snapshotter by format, and loadModel restores state. invoke routes each proxy call
 * to this Persister, to the model with journaling, or to the model alone, and the shared sequence
 * field numbers transactions and labels snapshots.
 */
package com.norvelin.persistence;

import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.norvelin.persistence.csv.CsvJournaler;
import com.norvelin.persistence.csv.CsvSnapshotter;
import com.norvelin.persistence.custom.CustomJournaler;
import com.norvelin.persistence.custom.CustomSnapshotter;
import com.norvelin.persistence.json.JsonJournaler;
import com.norvelin.persistence.json.JsonSnapshotter;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Persister implements InvocationHandler, Snapshotable {

	/**
	 * Number the next journaled transaction will get; a snapshot written now is labelled sequence
	 * - 1.
	 */
	protected long sequence = -1; // next sequence

	protected Object model;
	protected File dataDir;

	protected final Journaler journaler;
	protected final Snapshotter snapshotter;

	public enum Persistence {CSV, JSON, CUSTOM};
	
	/**
	 * This class takes a model (a bean whose methods may be marked @Transactional) and
	 * the directory holding its journals and snapshots
	 * @param model
	 * @param dataDir
	 * @throws Exception 
	 */
	public Persister(Object model, File dataDir) throws Exception
	{
		this.model = model;
		this.dataDir = dataDir;
		Persistence persistence = Persistence.CUSTOM;
		Map<String, Class<?>> 	    aliases    = new TreeMap<String, Class<?>>();
		List<SingleValueConverter> converters = new ArrayList<SingleValueConverter>();
		
		// Models implementing IPersist choose the format and supply aliases and converters;
		// otherwise CUSTOM is used with empty ones.
		if (model instanceof IPersist) {
			IPersist ip = (IPersist)model;
			persistence 	= ip.getPersistence();
			aliases 		= ip.getAliasMap(); 
			converters		= ip.getConverterList(); 
		}

		switch (persistence) {
		case CUSTOM:
			journaler = new CustomJournaler(dataDir, aliases, converters);
			snapshotter = new CustomSnapshotter(dataDir, model, aliases, converters);
			break;
		case JSON:
			journaler = new JsonJournaler(dataDir);
			snapshotter = new JsonSnapshotter(dataDir, model);
			break;
		case CSV:
		default:
			journaler = new CsvJournaler(dataDir);
			snapshotter = new CsvSnapshotter(dataDir, model);
			break;
		}
			
		// Created before loadModel, because findLatestVersion lists this directory and throws
		// IOException when the listing fails.
		if (!dataDir.exists())
			dataDir.mkdirs();
		
		loadModel(model, journaler, snapshotter);
	}
	
	public static Object getProxy(Object model, File directory) throws Exception
	{
		return new Persister(model, directory).getProxy();
	}
	
	public static boolean hasPendingChanges(File directory)
	{
		// A null directory counts as pending and a missing one as none. The check always reads
		// through a CustomJournaler, whatever format wrote the data.
		if (directory == null)
			return true;
		if (!directory.exists())
			return false;
		Journaler journaler = new CustomJournaler(directory, null, null);
		long journalVersion = journaler.findInitialJournal(1);
		return (journalVersion != -1);
	}

	public void loadModel(Object model, Journaler journaler, Snapshotter snapshotter) throws Exception
	{
		long latestSnapshotVersion = snapshotter.findLatestVersion();
		// No snapshot yet: start at sequence 1 and write the given model as snapshot 0.
		if (latestSnapshotVersion == -1)
		{
			this.model = model;
			this.sequence = 1;
			this.snapshot();
		}
		else
		{
			// load latest snapshot
			this.sequence = latestSnapshotVersion;
			this.model = snapshotter.read(this.sequence);
			// E.g. latest snapshot 5 is read, so the first transaction to replay is 6.
			this.sequence++;

			// find the journal to start recovery from
			long journalVersion = journaler.findInitialJournal(this.sequence);

			// apply all of the transactions
			ObjectInput in = null;
			// A FileNotFoundException from opening the journal is swallowed, leaving sequence at
			// snapshot + 1 with the snapshot state as loaded.
			try {
				in = journaler.inputForVersion(journalVersion);
				// The result is the version after the last record read; -1 means no journal and
				// never exceeds this.sequence.
				long sequence = recoverPendingTransactions(journalVersion, in);
				if (sequence > this.sequence)
					this.sequence = sequence;
			} catch (FileNotFoundException e) {
			}
		}
	}

	public Object getProxy() throws IllegalArgumentException {
		ClassLoader loader = model.getClass().getClassLoader();
		// getInterfaces gives only interfaces the model class declares directly. The proxy
		// implements them plus Snapshotable, and interfaces[0] below needs at least one.
		Class[] interfaces = model.getClass().getInterfaces();
		Class[] intfs = new Class[] {Snapshotable.class};
		Class[] invocationHandlerClass = new Class[] {InvocationHandler.class};

		Class[] interfacesAndSnapshotable = new Class[interfaces.length+1];
		System.arraycopy(interfaces, 0, interfacesAndSnapshotable, 0, interfaces.length);
		System.arraycopy(intfs, 0, interfacesAndSnapshotable, interfaces.length, 1);

		// sanity check: @Transactional must match between the bean and its first interface
		try {
			// invoke receives the interface's Method, so only the interface's @Transactional
			// decides what is journaled; this check makes the bean's annotations agree with it.
			validateTransactionallySame(model.getClass(), interfaces[0]);
			// instantiate the proxy
			return Proxy.getProxyClass(loader, interfacesAndSnapshotable)
			.getConstructor(invocationHandlerClass)
			.newInstance(this);
		} catch (NoSuchMethodException e) {
			throw new InternalError(e.toString());

		} catch (IllegalAccessException e) {
			throw new InternalError(e.toString());

		} catch (InstantiationException e) {
			throw new InternalError(e.toString());

		} catch (InvocationTargetException e) {
			throw new InternalError(e.toString());

		} catch (SecurityException e) {
			throw new InternalError(e.toString());
		}
	}

	private void validateTransactionallySame(Class clazz, Class clazz2) throws SecurityException, NoSuchMethodException {
		for (Method method: clazz2.getMethods())
		{
			Class[] params = method.getParameterTypes();
			// getMethod throws NoSuchMethodException if the bean lacks this signature, which
			// getProxy turns into InternalError.
			boolean clazzIsTransactional = clazz.getMethod(method.getName(), params).isAnnotationPresent(Transactional.class);
			boolean clazz2IsTransactional = method.isAnnotationPresent(Transactional.class);
			if (clazzIsTransactional != clazz2IsTransactional)
			{
				throw new InternalError("@Transactional missing in "+(!clazz2IsTransactional ? clazz2 : clazz).getName()+"."+method.getName());
			}
		}
	}

	/**
	 * The application interacts with model (via the proxy) to make transactions against the
	 * model.  This method receives each transaction as follows:
	 * apply the transaction to the model and then append it to the journal 
	 * Also responsible for processing calls to methods defined in Snapshotable
	 */
	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		try
		{
			// Snapshotable calls are served by this Persister, since the model need not implement
			// them.
			if (method.getDeclaringClass() == Snapshotable.class) {
				return method.invoke(this, args);
			} else if (method.isAnnotationPresent(Transactional.class)) {
				Transaction tran = new Transaction(method.getName(), args);
				// The model runs first: if it throws, the catch below rethrows before journaling
				// or sequence++, so failed calls are never recorded.
				Object returnValue = method.invoke(model, args);
				journaler.journal(tran, sequence);
				sequence++;
				return returnValue;
			} else {
				return method.invoke(model, args);
			}
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so proxy callers see the model's own exception.
			throw e.getCause();
		}
	}

	@SuppressWarnings("unchecked")
	private long recoverPendingTransactions(long version, ObjectInput in) throws Exception 
	{					
		if (version == -1)
			return version;

		MethodCache methodCache = new MethodCache();

		while (true) {
			try {
				while (true) {
					Transaction transaction = (Transaction) in.readObject();
					String methodName = transaction.name.trim();
					// version counts every record, blank or not. Records below this.sequence are
					// already in the snapshot and are skipped; e.g. with snapshot 5 and a journal
					// starting at 4, records 4 and 5 are skipped and 6 onward applied.
					if (methodName.length() > 0 && version >= this.sequence)
					{
						Object[] args = transaction.args;
						Method method = methodCache.getCachedMethod(model.getClass(), methodName, args);
						method.invoke(model, args);
					}
					version++;
				}
			} catch (EOFException e) {
			}

			// When a file ends, the next one is named by the next version; if none exists, that
			// version is returned as the next sequence, e.g. 9 after record 8.
			in.close();
			try {
				in = journaler.inputForVersion(version);
			} catch (FileNotFoundException e) {
				return version;
			}
		}
	}

	/**
	 * write the state of the app out to a file
	 */
	public void snapshot() throws IOException {
		// E.g. after transactions 1 to 10, sequence is 11 and the snapshot is labelled 10,
		// matching loadModel's read-then-increment.
		snapshotter.write(model, sequence - 1);
	}

	public Object model() {
		return model;
	}

	public File dataDir() {
		return dataDir;
	}

	public long sequence() {
		return sequence;
	}

	public void close() throws IOException {
		journaler.close();
	}

	@Override
	public List<IndexedTransaction> getRecentTransactions(int count) throws IOException {
		return journaler.getRecentTransactions(count);
	}

	@Override
	public void removeRecentTransactions(List<IndexedTransaction> txlist) throws IOException {
		this.journaler.close();
		this.journaler.removeRecentTransactions(txlist);
	}
}
