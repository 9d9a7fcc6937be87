package renbedor.LiCore.sqlDB.database;

import renbedor.LiCore.LiField;

import java.util.ArrayList;
import java.util.List;

/**
 * A local table's schema: its class name and its columns in order, the first being the id.
 */
public class LiDbObject {
	String className;
	final List<String> columns = new ArrayList<String>();
	final List<String> types = new ArrayList<String>();
	final List<Object> defaults = new ArrayList<Object>();

	public void put(String key, String value) {
		if ("LiClassName".equals(key)) className = value;
	}

	public void put(LiField column, String type, Object defaultValue) {
		columns.add(column.toString());
		types.add(type);
		defaults.add(defaultValue);
	}
}
