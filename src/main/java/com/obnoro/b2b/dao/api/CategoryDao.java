/*
 * Declares category storage: lookup of one category by name, all categories, the children of a
 * named parent, and creation, which reports status through B2BDaoResponse.
 */
package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.ProductCategory;

public interface CategoryDao {

	public ProductCategory findByName(String name) throws B2BDAOException;

	public ProductCategory[] findAll() throws B2BDAOException;

	public ProductCategory[] findChildren(String parent) throws B2BDAOException;

	B2BDaoResponse createProductCategory(ProductCategory category) throws B2BDAOException;

}
