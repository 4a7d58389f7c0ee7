/*
 * Fills a parser's named-entity table, which ParseContext.decode consults; references decoded
 * before this call stay as written.
 */
package CalmeMex;

public class ParserUtil {
    /**
     * Gives the parser the entity table: the five entities of XML.
     */
    public static void register(ParseContext parser) {
        parser.entities.put("amp", "&");
        parser.entities.put("lt", "<");
        parser.entities.put("gt", ">");
        parser.entities.put("quot", "\"");
        parser.entities.put("apos", "'");
    }
}
