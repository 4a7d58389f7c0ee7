/*
 * A node of a parsed script tree: its parent, names, attribute lists, accumulated text content and
 * children, plus the ScriptNode behaviour attached later. The constructor stores only the parent,
 * names and attributes, and drops the namespace, prefix, position, parse context and depth.
 * Passing a parent does not add the child to it; addChild must be called separately.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An element of a parsed script; object is its behaviour, set by NodeUtil.attach.
 */
public class Element {
    public final Element parent;
    public final String qName;
    public final String localName;
    public final Vector attrNames;
    public final Vector attrValues;
    public StringBuffer content = new StringBuffer();
    public ScriptNode object;
    final List<Element> children = new ArrayList<Element>();

    public Element(Element parent, String namespaceUri, String qName, String prefix, String localName, Vector attrNames,
                   Vector attrValues, int line, int column, ParseContext parseContext, int depth) {
        this.parent = parent;
        this.qName = qName;
        this.localName = localName;
        this.attrNames = attrNames;
        this.attrValues = attrValues;
    }

    public void addChild(Element child) {
        children.add(child);
    }
}
