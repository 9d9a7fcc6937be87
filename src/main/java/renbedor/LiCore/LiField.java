package renbedor.LiCore;

/**
 * Marker of the field enums: a field's name is its JSON key, column name and filter target.
 */
public interface LiField {
}
