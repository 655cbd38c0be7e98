/*
 * Serializable paging state whose only logic works out where the current page ends within the
 * whole result.
 */
package utry.bo;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int currentPage;
	private int pageSize;
	private int recordCount;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * 当前页最后一条记录的序号，不超过总记录数
	 */
	public int getEndRecord() {
		// Pages count from 1. For example, page 3 with size 10 and 25 records gives min(30, 25) =
		// 25, while page 2 gives 20.
		return Math.min(currentPage * pageSize, recordCount);
	}
}
