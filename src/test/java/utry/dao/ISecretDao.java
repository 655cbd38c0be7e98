package utry.dao;

/**
 * 测试用：有 bean 但不在 boNames 设置中的DAO(boName 为 "_Secret")
 */
public interface ISecretDao {

	/**
	 * This is a default method so an anonymous instance can serve as the bean; the returned text
	 * lets a test spot a leak.
	 */
	public default Object selectObjectById(String id) {
		return "secret " + id;
	}
}
