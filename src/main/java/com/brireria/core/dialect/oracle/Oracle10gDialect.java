package com.brireria.core.dialect.oracle;

import org.apache.log4j.Logger;

/**
 * This is a Hibernate dialect extension which replaces the default
 * implementation of Oracle paging with a similar method, but using analytical
 * SQL functions.
 */
public class Oracle10gDialect extends org.hibernate.dialect.Oracle10gDialect {
	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * Default constructor
	 */
	public Oracle10gDialect() {
		super();
	}

	/**
	 * Limit parameters are bound in query order, lower bound first and then upper bound.
	 */
	@Override
	public boolean bindLimitParametersInReverseOrder() {
		return false;
	}

	/*
	 * Method should return sql statements which include paging operation
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.hibernate.dialect.Dialect#getLimitString(java.lang.String,
	 * boolean)
	 */
	@Override
	public String getLimitString(String sql, boolean hasOffset) {
		String[] mainClauses = null;
		String forUpdate = null;
		boolean forUpdateFound = false;
		sql = sql.trim();

		/*
		 * Tokenize the string to get from, where, order by statements
		 */
		try {
			// If " from " or " order by " is absent, indexOf returns -1 and substring throws, so
			// the query falls back to rownum paging. Both keywords are matched in lowercase only.
			int lockIndex = sql.toLowerCase().lastIndexOf("for update");
			mainClauses = tokenize(lockIndex > -1 ? sql.substring(0, lockIndex - 1) : sql);
		} catch (Exception e1) {
			/*
			 * The sql could not be split into its clauses, so fall back to
			 * rownum based paging.
			 */
			logger.warn(String
					.format("Unable to tokenize sql. Using classic method to add limits to sql. SQL:\n %s",
							sql));
			logger.debug(e1, e1);
			return getClassicLimitString(sql, hasOffset);
		}

		// The lock clause is cut off and appended again after the outer where. The character just
		// before it is dropped as well.
		int forUpdateIndex = sql.toLowerCase().lastIndexOf("for update");
		if (forUpdateIndex > -1) {
			forUpdate = sql.substring(forUpdateIndex);
			sql = sql.substring(0, forUpdateIndex - 1);
			forUpdateFound = true;
		}

		StringBuffer pagingSelect = new StringBuffer(sql.length() + 200);

		/*
		 * Add "select * from (" to the beginning
		 */
		pagingSelect.append("select * from (");

		/*
		 * Add columns to select and return rank
		 */
		pagingSelect.append(mainClauses[0]);
		// Example: "select a from t where x=1 order by a" becomes "select * from (select a, rank()
		// over( order by a) as pagingrnk  from t where x=1) where pagingrnk > ? and pagingrnk <= ?".
		pagingSelect.append(", rank() over(");
		pagingSelect.append(mainClauses[2]);
		pagingSelect.append(") as pagingrnk ");
		pagingSelect.append(mainClauses[1]);

		if (hasOffset) {
			pagingSelect.append(") where pagingrnk > ? and pagingrnk <= ?");
		} else {
			// Without an offset, only the upper bound is a parameter. Rank starts at 1, so a lower
			// bound of 0 admits every row up to it.
			pagingSelect.append(") where pagingrnk between 0 and ?");
		}

		if (forUpdateFound) {
			pagingSelect.append(" ");
			pagingSelect.append(forUpdate);
		}
		return pagingSelect.toString();
	}

	/**
	 * Adds rownum based limits to sql; used when the tokenizer failed.
	 */
	private String getClassicLimitString(String sql, boolean hasOffset) {
		sql = sql.trim();

		String forUpdateClause = null;
		boolean isForUpdate = false;
		final int forUpdateIndex = sql.toLowerCase().lastIndexOf("for update");
		if (forUpdateIndex > -1) {
			forUpdateClause = sql.substring(forUpdateIndex);
			sql = sql.substring(0, forUpdateIndex - 1);
			isForUpdate = true;
		}
		final StringBuffer pagingSelect = new StringBuffer(sql.length() + 100);
		if (hasOffset) {
			pagingSelect
					.append("select * from ( select row_.*, rownum rownum_ from ( ");
		} else {
			pagingSelect.append("select * from ( ");
		}
		pagingSelect.append(sql);
		if (hasOffset) {
			pagingSelect.append(" ) row_ ) where rownum_ > ?"
					+ " and rownum_ <= ?");
		} else {
			pagingSelect.append(" ) where rownum <= ?");
		}

		if (isForUpdate) {
			pagingSelect.append(" ");
			pagingSelect.append(forUpdateClause);
		}
		return pagingSelect.toString();
	}

	private final String formSyntax = " from ";
	private final String orderBySyntax = " order by ";

	/*
	 * Splits the sql into select list, from clause and order by clause. Throws
	 * if a clause is missing or the order by clause contains parenthesis.
	 */
	private String[] tokenize(String sql) {
		// *** Find from ***
		int fromIndex = indexOfTopLevel(sql, formSyntax);

		// *** Find Order By ***
		int orderByIndex = sql.indexOf(orderBySyntax);

		/*
		 * Create object to store all found space delimited substrings. This
		 * array has 3 elements. First element is column list with possibly
		 * distinct clause. Second element is from clause, which may also have
		 * where subclause. Third element is order by subclause.
		 */
		String[] tokens = new String[3];

		/*
		 * In first token we get columns. For example
		 * "select a1, a2, (select count(*) from dual) subq2"
		 */
		tokens[0] = sql.substring(0, fromIndex);

		/*
		 * In second token we get "from black white where black.A=white.a"
		 */
		tokens[1] = sql.substring(fromIndex, orderByIndex);

		/*
		 * In third token we get "order by black.A"
		 */
		tokens[2] = sql.substring(orderByIndex);

		/*
		 * Check parenthesis in order by clause
		 */
		if ((tokens[2].indexOf('(') >= 0) || (tokens[2].indexOf('(') >= 0)) {
			// A parenthesis in the order by clause ends tokenizing and sends the query to the
			// rownum fallback.
			throw new IndexOutOfBoundsException(
					"No 'order by' syntax can be found.");
		}

		return tokens;
	}

	private int indexOfTopLevel(String sql, String token) {
		int depth = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && sql.startsWith(token, i)) {
				return i;
			}
		}
		return -1;
	}
}
