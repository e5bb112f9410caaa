/*
 * Reads JPA mapping annotations by reflection: the join column name on an entity's own field named
 * tags, and the name from a class-level Table annotation. Each method returns null when nothing
 * matches.
 */
package com.brireria.core.dao.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.persistence.JoinColumn;
import javax.persistence.Table;

public class AnnotationUtils {

	public static String getTagTableFkColumn(Class<?> entity){
		// getDeclaredFields skips inherited fields, so a tags field declared in a superclass
		// yields null.
		Field[] fields = entity.getDeclaredFields();
		String fkColumn = null;

		for (Field f : fields) {
			if ("tags".equals(f.getName()))
				for (Annotation a : f.getDeclaredAnnotations()) {
					if (a instanceof JoinColumn)
						fkColumn = ((JoinColumn) a).name();
				}
		}
		return fkColumn;
	}

	public static String getTableNameForEntitty(Class<?> clazz) {
		String tableName = null;
		for (Annotation ann : clazz.getAnnotations()) {
			if (ann instanceof Table)
				tableName = ((Table) ann).name();
		}
		return tableName;
	}
}
