package com.pellalix.swing.datepicker;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A custom JTextField filter which allows to enter only integers into the field.
 */
public class JTextFieldIntegerFilter
    extends JTextFieldFilter
{
	private static final long serialVersionUID = 1L;

	/** Convenience flag for specifying whether or not negative numbers should be allowed. */
    public static final boolean NEGATIVE_ALLOWED = true;

    /** Convenience flag for specifying whether or not negative numbers should not be allowed. */
    public static final boolean NO_NEGATIVE_ALLOWED = false;
    
    /** A flag that indicates whether or not negative numbers should be allowed in the input root field. */
    protected boolean negativeAllowed;

    /**
     * Constructs a new instance with negative numbers not being allowed, and the option
     * to all or nothing input filtring set to false.
     */
    public JTextFieldIntegerFilter()
    {
        this(NO_NEGATIVE_ALLOWED);
    }

    /**
     * Constructs a new instance with negative numbers being allowed or not,
     * according to the passed-in parameter, and the option
     * to all or nothing input filtring set to false.
     *
     * @param negativeAllowed a flag allowing or disalowing negative numbers.
     */
    public JTextFieldIntegerFilter(boolean negativeAllowed)
    {
        this(negativeAllowed, false);
    }

    /**
     * Constructs a new instance with negative numbers being allowed or not,
     * according to the passed-in parameter, and the option
     * to do all or nothing input filtring according to the <code>allOrNothing</code> flag.
     *
     * @param negativeAllowed a flag allowing or disalowing negative numbers.
     * @param allOrNothing a flag allowing or disalowing input cumulation
     */
    public JTextFieldIntegerFilter(boolean negativeAllowed, boolean allOrNothing)
    {
        // Only digits are accepted, plus "-" when negatives are allowed.
        super("0123456789", allOrNothing);
        this.negativeAllowed = negativeAllowed;
        if(this.negativeAllowed) {
            AddAcceptedCharacters("-");
        }
    }

    /**
     * Overrides the insertString method of the parent filter.
     * This method merges the current content with the inserted <code>string</code>
     * at <code>offset</code> and passes the insertion on to the parent.
     *
     * @param offset an int standing for the offset in the content where string will be placed
     * @param string the text string to insert
     * @param attributes
     *
     * @see javax.swing.text.PlainDocument
     */
    @Override
    public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException
    {
        // The check runs on the whole text as it would read after the insertion, not on the
        // inserted piece alone.
        StringBuffer finalStringBuffer = new StringBuffer();
        // At offset 0 there is no prefix to copy.
        if (offset > 0)
        {
            finalStringBuffer.append(getText(0, offset));
        }
        // In all-or-nothing mode the string is checked unfiltered, so one bad character rejects
        // the whole insertion.
        if (allOrNothing)
        {
            finalStringBuffer.append(string);
        }
        else
        {
            finalStringBuffer.append(filterContents(string));
        }
        if (offset < getLength())
        {
            finalStringBuffer.append(getText(offset, getLength() - offset));
        }
        String finalString = finalStringBuffer.toString();
        // a lone minus sign is allowed so that a negative number can be started
        if (finalString.equals("-") && negativeAllowed)
            super.insertString(offset, string, attributes);
        else
        {
	        try
	        {
	            // Anything that is not a whole int is dropped without notice. This covers "12-3",
	            // a second minus, and values beyond the int range such as "2147483648".
	            Integer.parseInt(finalString);
	            super.insertString(offset, string, attributes);
	        }
	        catch (NumberFormatException e)
	        {
	        }
        }
    }
}
