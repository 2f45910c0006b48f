package com.pellalix.menueditor;

import java.util.Enumeration;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.UndoableEdit;

/**
 * HTML document that ignores the charset directive, does not preserve
 * unknown tags and adds helpers for replacing attributes and removing elements.
 */
public class MmkHTMLDocument extends HTMLDocument {
    
    /**
     * Creates a new instance of MmkHTMLdocument
     */
    public MmkHTMLDocument(AbstractDocument.Content content, StyleSheet stylesheet) {
        super(content, stylesheet);
        init();
    }
    
    public MmkHTMLDocument(StyleSheet stylesheet) {
        super(stylesheet);
        init();
    }
    
    public MmkHTMLDocument() {
        init();
    }
    
    void init() {
        // With this property set, a charset meta tag in loaded HTML does not make the reader stop
        // and ask for a different charset.
        putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        // Unknown tags are dropped when parsing instead of being kept in the document.
        setPreservesUnknownTags(false);
    }
    
    /**
     * Replaces the attributes for the given chunk of text with set of new attributes. While replacing block-lavel
     * tags remove all other block-level attributes.
     *
     * @param element which contiains tag.
     * @param attributes which contains tag attributes.
     * @param tag content.
     */
    public void replaceAttributes(Element element, AttributeSet attributes, HTML.Tag tag) {
        // Null element or attributes make this a no-op.
        if ((element != null) && (attributes != null)) {
            int startOffset = 0;
            int endOffset = 0;
            
            try {
                writeLock();
                startOffset = element.getStartOffset();
                endOffset = element.getEndOffset();
                
                DefaultDocumentEvent docEvent = new DefaultDocumentEvent(startOffset, endOffset - startOffset, DocumentEvent.EventType.CHANGE);
                AttributeSet attributesCopy = attributes.copyAttributes();
                docEvent.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(element, attributesCopy, false)); // Make copy of attributes in case of undo.
                
                MutableAttributeSet elementAttributes = (MutableAttributeSet)(element.getAttributes());
                Enumeration attributeNames = elementAttributes.getAttributeNames();
                
                // Remove all attributes whose value is not the given tag.
                while (attributeNames.hasMoreElements()) {
                    Object attributeName = attributeNames.nextElement();
                    Object attributeValue = elementAttributes.getAttribute(attributeName);
                    
                    // Attributes whose value equals the tag name (ignoring case) are kept, such as
                    // the entry naming the element's own tag, so the element keeps its tag. Null
                    // values are also kept.
                    if ((attributeValue != null) && !attributeValue.toString().equalsIgnoreCase(tag.toString())) {
                        elementAttributes.removeAttribute(attributeName);
                    }
                }
                
                // Added after the removal so the new attributes are not themselves removed.
                elementAttributes.addAttributes(attributes);
                // The event is ended before it is fired, so listeners and the undo manager get a
                // complete edit.
                docEvent.end();
                fireChangedUpdate(docEvent);
                fireUndoableEditUpdate(new UndoableEditEvent(this, docEvent));
            } finally {
                writeUnlock();
            }
        }
    }
    
    /**
     * Removes a part of the structure of an element. This method is thread
     * safe, although most Swing methods are not.
     *
     * <p>This method modifies the parent element directly by calling
     * <code>replace</code>.
     *
     * @param element element is the branch element
     * @param offset offset is start offset index of the elements to be removed
     * @param length length is the number of elements to be removed
     * @exception BadLocationException some portion of the removal range was
     * not a valid part of the document. The location in the exception is the
     * first bad position encountered.
     */
    public void removeElements(Element element, int offset, int length) throws BadLocationException {
        // offset and length count child elements, not text positions. element must be a
        // BranchElement and length at least 1. For example, offset 2 and length 3 removes children
        // 2 to 4 and the text from the start of child 2 to the end of child 4.
        writeLock();
        
        int startOffset = element.getElement(offset).getStartOffset();
        int endOffset   = element.getElement(offset + length - 1).getEndOffset();
        
        try {
            Element[] children = new Element[length];
            Element[] removed  = new Element[0];
            
            for (int i = 0; i < length; i++) {
                children[i] = element.getElement(i + offset);
            }
            
            DefaultDocumentEvent event = new DefaultDocumentEvent(startOffset, endOffset - startOffset,
                                                                  DocumentEvent.EventType.REMOVE);
            
            ((BranchElement)element).replace(offset, children.length, removed);
            
            // Records the removed children so that undo can put them back.
            event.addEdit(new ElementEdit(element, offset, children, removed));
            
            // If the content gives no undo edit, no undoable edit event is fired.
            UndoableEdit u = getContent().remove(startOffset, endOffset - startOffset);
            
            if (u != null) {
                event.addEdit(u);
            }
            
            // Runs before end so the event also carries the structure updates made there.
            postRemoveUpdate(event);
            event.end();
            fireRemoveUpdate(event);
            
            if (u != null) {
                fireUndoableEditUpdate(new UndoableEditEvent(this, event));
            }
        } finally {
            writeUnlock();
        }
    }
}
