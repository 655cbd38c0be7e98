/*
 * Routes JDBC access to one of several DBCP connection pools kept in a map, keyed by the current
 * login's company ID from LoginInfoParams, or "sys" when none is set. A static block loads the SQL
 * Server driver and jdbc.properties once, and pools take their settings from its "sys." or "hrm."
 * keys. The "sys" pool is built in the constructor, and any other pool is built the first time it
 * is needed. Every DataSource method looks up the current login's pool and delegates to it, and
 * close() closes every pool in the map.
 */
package utry.dataBase;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.SQLNestedException;
import org.apache.commons.lang.StringUtils;

import utry.common.LoginInfoParams;

public class MultiDataSource implements DataSource {

	/**
	 * Keyed by "sys" or a company ID; a ConcurrentHashMap, so the unsynchronized
	 * getBaseDataSource(String) can read while pools are being added.
	 */
	private Map<String,BasicDataSource> dataSourcePools = new ConcurrentHashMap<String,BasicDataSource>();  
	private String username;

	private String password;

	private boolean defaultAutoCommit;

	private long timeBetweenEvictionRunsMillis;

	private long minEvictableIdleTimeMillis;
	private String driverClassName;


	public Map<String, BasicDataSource> getDataSourcePools() {
		return dataSourcePools;
	}

	public void setDataSourcePools(Map<String, BasicDataSource> dataSourcePools) {
		this.dataSourcePools = dataSourcePools;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isDefaultAutoCommit() {
		return defaultAutoCommit;
	}

	public void setDefaultAutoCommit(boolean defaultAutoCommit) {
		this.defaultAutoCommit = defaultAutoCommit;
	}

	public long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}

	public void setTimeBetweenEvictionRunsMillis(
			long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}

	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}


	// 连接池设置(jdbc.properties，按池名 sys / hrm)
	private static final Properties jdbc = new Properties();

	// 加载SQL Server驱动
	static {
		// Runs once when the class loads; a missing driver or properties file becomes a
		// RuntimeException, which fails class initialization, so no instance can be created.
		try {
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			jdbc.load(MultiDataSource.class.getResourceAsStream("/jdbc.properties"));
		} catch (java.io.IOException e) {
			throw new RuntimeException("找不到jdbc.properties" + e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("找不到合适的驱动" + e);
		}
	}

	/**
	 * The "sys" pool exists from construction, before anyone is logged in.
	 */
	public MultiDataSource() {
		this.initSysConnectionPool();
	}

	/**
	 * Each call builds a new pool from the sys.* properties and puts it under "sys", replacing any
	 * pool already stored there.
	 */
	public void initSysConnectionPool() {

		synchronized (this) {
			BasicDataSource dataSourcePool = new BasicDataSource();

			// 设置基本的连接参数
			dataSourcePool.setDriverClassName(jdbc.getProperty("sys.driverClassName"));
			dataSourcePool.setUsername(jdbc.getProperty("sys.username"));
			dataSourcePool.setUrl(jdbc.getProperty("sys.url"));
			dataSourcePool.setPassword(jdbc.getProperty("sys.password"));
			// 设置可选参数
			dataSourcePool.setDefaultAutoCommit(false);

			/**设置空闲连接驱逐线程的运行间隔为1小时 */
			dataSourcePool.setTimeBetweenEvictionRunsMillis(60*60 * 1000L);
			/**设置连接空闲的最小时间毫秒为1小时数 */
			dataSourcePool.setMinEvictableIdleTimeMillis(60*60 * 1000L);

			// 放入连接池集合
			dataSourcePools.put("sys", dataSourcePool);

		}
	}
	/**
	 * Every company gets its own pool, but all are built from the same hrm.* properties; the pool
	 * is stored under the company ID that LoginInfoParams returns at the time of the call.
	 */
	public void initCompanyConnectionPool() {

		synchronized (this) {
			BasicDataSource dataSourcePool = new BasicDataSource();
			dataSourcePool.setDriverClassName(jdbc.getProperty("hrm.driverClassName"));
			dataSourcePool.setUsername(jdbc.getProperty("hrm.username"));
			dataSourcePool.setUrl(jdbc.getProperty("hrm.url"));
			dataSourcePool.setPassword(jdbc.getProperty("hrm.password"));
			// 设置可选参数
			dataSourcePool.setDefaultAutoCommit(false);

			/**设置空闲连接驱逐线程的运行间隔为1小时 */
			dataSourcePool.setTimeBetweenEvictionRunsMillis(60*60 * 1000L);
			/**设置连接空闲的最小时间毫秒为1小时数 */
			dataSourcePool.setMinEvictableIdleTimeMillis(60*60 * 1000L);

			// 放入连接池集合，按登录公司存取
			dataSourcePools.put(LoginInfoParams.getCompanyID(), dataSourcePool);

		}
	}

	/**
	 * Like the other DataSource methods below, this acts only on the pool of the company logged in
	 * now, not on every pool.
	 */
	@Override
	public PrintWriter getLogWriter() throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();

		return ds.getLogWriter();

	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();
		ds.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();
		ds.setLoginTimeout(seconds);

	}

	@Override
	public int getLoginTimeout() throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();
		return ds.getLoginTimeout();

	}

	@SuppressWarnings("hiding")
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();
		return ds.unwrap(iface);

	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();
		return ds.isWrapperFor(iface);
	}

	@Override
	public Connection getConnection() throws SQLException {
		BasicDataSource ds = this.getBaseDataSource();
		if(ds ==null){
			return this.getBaseDataSource().getConnection();
		}else{
			return ds.getConnection();
		}


	}

	/**
	 * 按当前登录公司取连接池，未登录时使用"sys"
	 */
	public synchronized BasicDataSource getBaseDataSource() {

		// 基本数据源是DBCP的基础数据源
		String companyName =LoginInfoParams.getCompanyID();
		// A null, empty or whitespace-only company ID falls back to "sys"; e.g. ID "A1" with no
		// pool yet goes to initCompanyConnectionPool and gets a pool stored under "A1".
		if(StringUtils.isBlank(companyName)){
			companyName = "sys";
		}
		// This method and the init methods lock the same object, and the lock is reentrant, so two
		// threads cannot both build a pool for one key.
		if(null ==dataSourcePools.get(companyName)){
			if("sys".equals(companyName)){
				this.initSysConnectionPool();
			}else{
				this.initCompanyConnectionPool();
			}

		}

		return dataSourcePools.get(companyName);
	}
	/**
	 * @param companyName
	 * @return
	 */
	public BasicDataSource getBaseDataSource(String companyName) {

		// 基本数据源是DBCP的基础数据源
		return dataSourcePools.get(companyName);
	}

	@Override
	public Connection getConnection(String username, String password)
			throws SQLException {

		BasicDataSource ds = this.getBaseDataSource();
		return ds.getConnection(username, password);
	}

	@SuppressWarnings("rawtypes")
	public synchronized void close()throws SQLException {
		// SQLException and RuntimeException pass through unchanged, and any other exception is
		// wrapped in SQLNestedException; closed pools stay in the map.
		try {

			if (null != this.dataSourcePools) {
				Iterator it = dataSourcePools.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					BasicDataSource source = (BasicDataSource)entry.getValue();
					source.close();
				}

			}
		} catch (SQLException sqlException) {
			throw sqlException;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (Exception exception) {
			throw new SQLNestedException("Cannot close connection pool", exception);
		}
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Returns null instead of a logger, and does not throw SQLFeatureNotSupportedException.
		return null;
	}


}
