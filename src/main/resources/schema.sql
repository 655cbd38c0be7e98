-- boName base_Base (utry.base.dao.IBaseDao) 的表
CREATE TABLE IF NOT EXISTS T_BASE (
	id VARCHAR(32) NOT NULL PRIMARY KEY,
	companyID VARCHAR(32),
	name VARCHAR(100),
	remark VARCHAR(200)
);
