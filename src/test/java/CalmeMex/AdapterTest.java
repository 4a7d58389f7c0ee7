/*
 * Checks the adapters that pass events on to a listener interface. Each adapter is built over a
 * proxy that logs every call into calls and reacts to two first-argument values: "cancel" sets a
 * trailing boolean[] flag, and "fail" throws. The tests then compare what the adapter returned or
 * threw with what the proxy logged. The settings tests take the "Name=value" form as a set that
 * returns "", and the bare "Name" form as a get, with names matched in any case.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AdapterTest {
    /**
     * JUnit Jupiter makes a new test instance for each test method, so each test starts with an
     * empty list.
     */
    final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        // Each call is logged as the method name, or as "name:firstArg" when there are arguments.
        // When the first argument is "cancel" and the last is a boolean[], element 0 is set to
        // true, as a cancelling listener would do. The value "fail" throws ComponentException with
        // code 5. The handler always returns null, so only void or object-returning listener
        // methods can be proxied here.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : ":" + a[0]));
            if (a != null && a[a.length - 1] instanceof boolean[] && "cancel".equals(a[0]))
                ((boolean[]) a[a.length - 1])[0] = true;
            if (a != null && "fail".equals(a[0]))
                throw new ComponentException(5, "refused");
            return null;
        });
    }

    @Test
    void callbackAdapterConvertsAndForwards() {
        CallbackAdapter adapter = new CallbackAdapter(recorder(CallbackListener.class));
        // convert hands back its input unchanged and also forwards it as onElement, so calls holds
        // exactly one entry.
        assertEquals("Title", adapter.convert("Title"));
        assertEquals(List.of("onElement:Title"), calls);
        // The listener's ComponentException comes out of the adapter as a RetryableException. Its
        // proxy call is still logged first, which is why the next call is at index 2.
        assertThrows(RetryableException.class, () -> adapter.convert("fail"));
        adapter.onCallbackData("d");
        assertEquals("onCallbackData:d", calls.get(2));
        // With the no-argument constructor there is no listener, and forwarding an event must
        // still return without throwing.
        new CallbackAdapter().onSign(null, "", "", "", new boolean[1]);
    }

    @Test
    void nameConverterRules() {
        // The null second argument is accepted. The expected name is namespace + separator +
        // prefix + name + suffix: "ns" + ":" + "p_" + "name" + "_s" gives "ns:p_name_s".
        NameConverter converter = new NameConverter(new CallbackAdapter(recorder(CallbackListener.class)), null);
        converter.setNamespace("ns");
        converter.setSeparator(":");
        converter.setPrefix("p_");
        converter.setSuffix("_s");
        assertEquals("ns:p_name_s", converter.convertName("name"));
        // The listener cancels through the boolean[] flag, and the converter then returns the name
        // without prefix, suffix or namespace.
        assertEquals("cancel", converter.convertName("cancel"));
        converter.setValidating(true);
        // Once validating is on, a name starting with a digit and an empty name are both rejected.
        assertThrows(ComponentException.class, () -> converter.convertName("1bad"));
        assertThrows(ComponentException.class, () -> converter.convertName(""));
        converter.setStrict(true);
        // Strict mode also rejects a name that contains the separator ":" set above.
        assertThrows(ComponentException.class, () -> converter.convertName("a:b"));
    }

    @Test
    void xmlWriterSettingsAndEvents() {
        XmlDocumentWriter writer = new XmlDocumentWriter(recorder(XmlListener.class));
        // PrettyPrint has the default "true" and is found under a lower-case spelling.
        assertEquals("true", writer.getString("prettyprint"));
        assertEquals("", writer.getString("Timeout=30"));
        assertEquals("30", writer.getString("TIMEOUT"));
        assertEquals("", writer.getString("InputBytes=ab"));
        assertEquals("ab", writer.getString("InputBytes"));
        // For an unknown setting, the cause's message names the setting that was asked for.
        RetryableException e = assertThrows(RetryableException.class, () -> writer.getString("Colour"));
        assertTrue(e.getCause().getMessage().contains("Colour"));
        // Values are type-checked when set: a timeout must be numeric and PrettyPrint must be
        // boolean.
        assertThrows(RetryableException.class, () -> writer.getString("Timeout=abc"));
        assertThrows(RetryableException.class, () -> writer.getString("PrettyPrint=maybe"));
        writer.writeSection(4);
        assertEquals(List.of("onSection:4"), calls);
        new XmlDocumentWriter().writeComment("c");
    }

    @Test
    void engineSettingsAndEvents() {
        DelegatingHandler handler = new DelegatingHandler(recorder(ResponseListener.class));
        assertEquals("60", handler.evaluate("Timeout"));
        // 5000000000 is beyond the int range, yet it is stored and read back exactly.
        assertEquals("", handler.evaluate("Limit=5000000000"));
        assertEquals("5000000000", handler.evaluate("limit"));
        assertThrows(RetryableException.class, () -> handler.evaluate("Nothing=1"));
        assertThrows(RetryableException.class, () -> handler.evaluate("MaxDepth=x"));
        handler.onHeader("Server", "x");
        assertEquals(List.of("onHeader:Server"), calls);
        new DelegatingHandler().onMessage("m");
    }

    @Test
    void cryptoKeyHandlerRoutesSettings() throws Exception {
        CryptoKeyHandler handler = new CryptoKeyHandler(null, null);
        // config does two things: "Name=value" stores, and "Name" reads, with defaults for known
        // keys.
        assertEquals("false", handler.config("UseCryptoAPI"));
        assertEquals("SHA256", handler.config("OAEPMGF1HashAlgorithm"));
        // UseCryptoAPI goes both to keyHandler and to values, under the lower-cased key. UsePSS
        // and LocalFile are kept elsewhere and never appear in values, while any other name lands
        // in values.
        handler.config("UseCryptoAPI=true");
        assertEquals("true", handler.keyHandler.resolve(new KeyParameter("UseCryptoAPI")));
        assertEquals("true", handler.values.get("usecryptoapi"));
        handler.config("UsePSS=true");
        assertEquals("true", handler.config("UsePSS"));
        assertNull(handler.values.get("usepss"));
        handler.config("LocalFile=/tmp/key");
        assertEquals("/tmp/key", handler.getLocalFile());
        assertNull(handler.values.get("localfile"));
        handler.config("Other=1");
        assertEquals("1", handler.config("OTHER"));
        // An unknown name that was never set reads as "" rather than throwing.
        assertEquals("", handler.config("Unset"));
        // setKeyFile can be seen through keyHandler as the KeyFile parameter.
        handler.setKeyFile("k.pem");
        assertEquals("k.pem", handler.keyHandler.resolve(new KeyParameter("KeyFile")));
    }
}
