/*
 * A Gson type adapter factory that hands one fixed adapter to exactly two raw classes and declines
 * every other type.
 */
package app.core;

final class SingleTypeAdapterFactory implements TypeAdapterFactory {

	private static final byte[] encodedData = {
			91, 44, 96, 68, 53, 3, -3, 15, 4, -15,
			13, -53, 27, 2, 17, -5, 3, 7, -30, 25,
			5, -9, -11, -40
	};
	private TypeAdapter adapter;
	private Class primaryType;
	private Class secondaryType;

	SingleTypeAdapterFactory(Class primaryType, Class secondaryType, TypeAdapter adapter) {
		this.primaryType = primaryType;
		this.secondaryType = secondaryType;
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Classes are compared by identity, so subclasses of either type get null, which lets Gson
		// go on to the next factory.
		Class rawClass = type.rawClass;
		return rawClass == this.primaryType || rawClass == this.secondaryType ? this.adapter : null;
	}

	@Override
	public final String toString() {
		// The label is the secondary type name, a plus sign and the primary type name, framed by
		// two decoded text pieces, then the adapter and a closing bracket.
		return decodeString(encodedData[13]-1,encodedData[13]-2,encodedData[13]-1)
				+ this.secondaryType.getName() + "+" + this.primaryType.getName() +
				decodeString(0,1,0) + this.adapter + "]";
	}

	private static String decodeString(int base, int offset,
									   int lengthKey){

		// Builds 9 + 4 * lengthKey bytes: the first byte is 44 + 26 * base, and each later byte
		// adds the next table entry, with the reading starting at index 12 - 8 * offset.
		byte[] result = new byte[9 + lengthKey * 4];
		int i = 0;
		byte[] table = encodedData;
		int j = 11 - offset * 8 + 1;
		int k = 44 + base * 26;
		if (table == null) {
			k = -1 + result.length + k;
		}
		while (true) {
			result[i] = ((byte) k);
			if (i++ == -1 + result.length)
				return new String(result, 0);
			int m = table[j];
			j++;
			k += m;
		}

	};

}
