/*
 * Holds one count, set by the constructor and only read afterwards.
 */
package utry.dto;

/**
 * 编辑、删除的返回结果
 */
public class ResultDTO {

	/** 影响的记录数 */
	private int count;

	public ResultDTO(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
