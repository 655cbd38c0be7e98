/*
 * Checks that MultiDataSource picks its pool from the LoginBean held by LoginInfoParams. With none
 * it uses the system database, and with a company set it uses the company database, returning the
 * same pool on repeated calls.
 */
package utry.dataBase;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.Test;

import utry.bo.LoginBean;
import utry.common.LoginInfoParams;

public class MultiDataSourceTest {

	@After
	public void signOut() {
		// Clears the stored LoginBean so that later tests start signed out.
		LoginInfoParams.putSp(null);
	}

	@Test
	public void sysPoolWhenNobodyIsSignedInAndTheCompanysPoolWhenSomeoneIs() throws Exception {
		MultiDataSource dataSource = new MultiDataSource();
		LoginInfoParams.putSp(null);
		BasicDataSource sys = dataSource.getBaseDataSource();
		assertTrue(sys.getUrl().startsWith("jdbc:h2:mem:sys_db"));

		LoginBean lb = new LoginBean();
		lb.setCompanyID("c1");
		LoginInfoParams.putSp(lb);
		BasicDataSource company = dataSource.getBaseDataSource();
		assertTrue(company.getUrl().startsWith("jdbc:h2:mem:hrm_db"));
		assertSame(company, dataSource.getBaseDataSource());
		assertNotSame(sys, company);
		dataSource.getConnection().close();
		dataSource.close();
	}
}
