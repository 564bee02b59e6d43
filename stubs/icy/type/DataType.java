// Stand-in for the Icy platform's icy.type.DataType, which no registry serves: only the type
// that this project's code asks for.
package icy.type;

public enum DataType {
	DOUBLE
}
