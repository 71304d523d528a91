package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.DateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Locale;

public class JsonCopyTest {
    enum Mode { @NameAnnotation("quick") FAST, SLOW }

    @Test
    public void writesStringsNumbersDatesBitSetsAndTrees() throws Exception {
        Gson gson = new Gson();
        assertEquals("\"fix \\\"it\\\"\"", gson.toJson("fix \"it\""));
        assertEquals("42", gson.toJson(42));
        assertEquals("2.5", gson.toJson(2.5));
        Date date = new Date(0);
        assertEquals("\"" + DateFormat.getDateTimeInstance(2, 2, Locale.US).format(date) + "\"", gson.toJson(date));
        BitSet bits = new BitSet();
        bits.set(0);
        bits.set(2);
        assertEquals("[1,0,1]", gson.toJson(bits));
        assertEquals("\"quick\"", gson.toJson(Mode.FAST));
        assertEquals("\"SLOW\"", gson.toJson(Mode.SLOW));

        JsonObject tree = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(new JsonPrimitive(1));
        list.add(new JsonPrimitive("a"));
        tree.add("list", list);
        tree.add("size", new JsonPrimitive(2.5));
        assertEquals("{\"list\":[1,\"a\"],\"size\":2.5}", gson.toJson(tree));
    }
}
