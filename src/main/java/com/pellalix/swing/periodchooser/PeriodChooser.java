package com.pellalix.swing.periodchooser;

import com.pellalix.data.DateInterval;
import com.pellalix.data.Pair;
import com.pellalix.swing.datepicker.JCalendarCombo;
import com.pellalix.swing.datepicker.JCalendarComboListener;
import com.pellalix.system.CalendarPool;
import com.pellalix.util.UtilDate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Custom component <b>PeriodChooser</b>. Allows choosing the period of a date.
 */
public class PeriodChooser extends JPanel implements ActionListener, JCalendarComboListener {

  private static final long serialVersionUID = 1L;

  /**
   * Language resource bundle
   */
  private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.pellalix.swing.locale.lang",
      Locale.getDefault());

  /**
   * Width extension to every JComboBox inside this JPanel.
   */
  private static final int COMPONENT_WIDTH_EXTENSION = 5;

  /**
   * Standard JComponent space.
   */
  private static final int COMPONENT_GAP = 5;

  /**
   * Initial capacity of the lists in which components are collected on search.
   */
  private static final int DEFAULT_ARRAY_CAPACITY = 15;

  private JComboBox<DisplayablePair> chooserPeriod;
  private JComboBox<Integer> chooserYear;
  private JComboBox<Integer> chooserMonth;

  private JLabel labelPeriodChooser;
  private JLabel labelFirstDate;
  private JLabel labelSecondDate;
  private JLabel labelYearMonth;

  private JCalendarCombo calendarFirstDate;
  private JCalendarCombo calendarSecondDate;

  private JPanel panelPeriod;
  private JPanel panelDates;
  private JPanel panelYearMonth;

  private Collection<DateInterval.Type> periodTypes;

  /**
   * PeriodChooser - panel offers you to set time period and returns you list of
   * possible date types with labels.
   * @see PeriodChooser
   */
  public PeriodChooser() {
    // EnumSet.range includes both ends and follows declaration order. This offers every constant
    // declared from PERIOD through UNTIL_DAY.
    this(EnumSet.range(DateInterval.Type.PERIOD, DateInterval.Type.UNTIL_DAY).<DateInterval.Type>toArray(
        new DateInterval.Type[] {}));
  }

  /**
   * PeriodChooser - panel offers you to set time period and returns you list of
   * possible date types with labels.
   * @see PeriodChooser
   * @param periodTypes Types of date periods.
   */
  public PeriodChooser(DateInterval.Type... periodTypes) {
    super();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // initComponent must run first. setTypes needs chooserPeriod and panelPeriod, and the listener
    // registered there lays out the panels when setTypes selects index 0.
    initComponent();
    setTypes(periodTypes);
  }

  /**
   * Initializes elements.
   */
  private void initComponent() {
    JPanel periodPanel = getPeriodPanel();
    JPanel fromToPanel = getFromToPanel();
    JPanel yearMonthPanel = getYearMonthPanel();

    add(periodPanel);
    add(fromToPanel);
    add(yearMonthPanel);

    // listener:
    chooserPeriod.addActionListener(this);
  }

  /**
   * Creates period panel - it contains period combo box with label. This
   * combo-box allows you to choose among a few different data periods. If
   * there are not enough types of data periods eligible, then this panel is
   * not visible.
   * @return New period panel.
   */
  private JPanel getPeriodPanel() {
    // The panel is built once. Later calls return it without recreating the combo or its label.
    if (Objects.nonNull(this.panelPeriod)) {
      return this.panelPeriod;
    }
    this.labelPeriodChooser = new JLabel(resourceBundle.getString("period_type"));
    this.chooserPeriod = new JComboBox<DisplayablePair>();
    this.chooserPeriod
        .setPreferredSize(new Dimension(80, this.chooserPeriod.getPreferredSize().height));

    JPanel periodFlowPanel = createSimpleFlowPanel(this.labelPeriodChooser, this.chooserPeriod);
    this.panelPeriod = new JPanel();
    this.panelPeriod.setLayout(new BoxLayout(this.panelPeriod, BoxLayout.Y_AXIS));
    this.panelPeriod.add(periodFlowPanel);
    this.panelPeriod.add(Box.createRigidArea(new Dimension(0, COMPONENT_GAP)));
    // The target always exceeds the current preferred width, so this always grows it: 80 becomes
    // 85.
    setComponentWidth(this.chooserPeriod, this.chooserPeriod.getPreferredSize().width
        + COMPONENT_WIDTH_EXTENSION);
    return this.panelPeriod;
  }

  /**
   * Creates 'fromTo' panel. Panel contains dateFrom date picker (dateForm picker
   * and dateTo picker). Panel is visible when in period chooser is selected
   * one of those items: <b>PERIOD, ON_DAY, UNTIL_DAY, WEEK</b>.
   * @return New panel.
   */
  private JPanel getFromToPanel() {
    if (Objects.nonNull(this.panelDates)) {
      return this.panelDates;
    }
    this.labelFirstDate = new JLabel(resourceBundle.getString("from"));
    this.labelSecondDate = new JLabel(resourceBundle.getString("to"));
    this.calendarFirstDate = new JCalendarCombo();
    this.calendarSecondDate = new JCalendarCombo();
    // Both calendars report to dateChanged, which keeps the first date no later than the second in
    // PERIOD mode.
    this.calendarFirstDate.addCalendarListener(this);
    this.calendarSecondDate.addCalendarListener(this);

    this.panelDates = new JPanel();
    this.panelDates.setLayout(new BoxLayout(this.panelDates, BoxLayout.Y_AXIS));

    this.panelDates.add(createSimpleFlowPanel(this.labelFirstDate, this.calendarFirstDate));
    // The second date sits in its own panel with a 3-pixel gap above. actionPerformed hides that
    // whole panel as a unit.
    this.panelDates.add(getSecondDatePanel(this.labelSecondDate, this.calendarSecondDate));
    this.panelDates.add(Box.createVerticalGlue());
    return this.panelDates;
  }

  /**
   * Creates and returns second date panel - has dateTo jcalendarcombo with label.
   * @param label Label to calendar.
   * @param calendar Calendar component.
   * @return New JPanel with label and calendar.
   */
  private JPanel getSecondDatePanel(JLabel label, JCalendarCombo calendar) {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(Box.createRigidArea(new Dimension(0, 3)));
    panel.add(createSimpleFlowPanel(label, calendar));
    return panel;
  }

  /**
   * Creates year and month panel. Contains year and month chooser with labels.
   * @return Year and month chooser panel.
   */
  private JPanel getYearMonthPanel() {
    if (Objects.nonNull(this.panelYearMonth)) {
      return this.panelYearMonth;
    }
    this.panelYearMonth = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.labelYearMonth = new JLabel(resourceBundle.getString("choose_year"));
    this.chooserYear = new JComboBox<Integer>();
    this.chooserMonth = new JComboBox<Integer>();
    configureYearAndMonthChooser();
    this.panelYearMonth.add(this.labelYearMonth);
    this.panelYearMonth.add(this.chooserYear);
    this.panelYearMonth.add(Box.createRigidArea(new Dimension(COMPONENT_GAP, 0)));
    this.panelYearMonth.add(this.chooserMonth);
    this.panelYearMonth.setAlignmentY(Component.TOP_ALIGNMENT);
    setComponentWidth(this.chooserYear, this.chooserYear.getPreferredSize().width
        + COMPONENT_WIDTH_EXTENSION);
    setComponentWidth(this.chooserMonth, this.chooserMonth.getPreferredSize().width
        + COMPONENT_WIDTH_EXTENSION);

    return this.panelYearMonth;
  }

  /**
   * Calls <b>fillYearAndMonth</b> with parameter <b>currentYear</b>. Default
   * selected year is <b>currentYear</b>.
   */
  private void configureYearAndMonthChooser() {
    final Calendar cal = CalendarPool.getCalendar();
    cal.setTime(new Date());
    // Calendar.MONTH is zero-based, while the month combo holds 1 to 12, hence the +1.
    final int currentMonth = cal.get(Calendar.MONTH) + 1;
    final int currentYear = cal.get(Calendar.YEAR);
    // Values are read before the calendar goes back to the pool. It must not be used after this.
    CalendarPool.returnCalendar(cal);

    fillYearAndMonth(currentYear);
    // Selection matches by equals on the boxed Integer, so it must come after fillYearAndMonth has
    // added the items.
    this.chooserMonth.setSelectedItem(currentMonth);
    this.chooserYear.setSelectedItem(currentYear);
  }

  /**
   * Fills year (from <b>currentYear</b> - 5 to <b>currentYear</b> + 4) and month
   * (1 to 12) chooser.
   * @param currentYear Year around which the available years are placed.
   */
  private void fillYearAndMonth(int currentYear) {
    this.chooserYear.removeAllItems();
    this.chooserMonth.removeAllItems();
    for (int i = 1; i < 13; ++i) {
      this.chooserMonth.addItem(i);
    }
    // The upper bound is exclusive, giving ten years from currentYear - 5 to currentYear + 4.
    for (int i = currentYear - 5; i < currentYear + 5; ++i) {
      this.chooserYear.addItem(i);
    }
  }

  /**
   * Add from <b>periodTypes</b> collection types of period to Period
   * Type chooser list.
   */
  private void fillPeriodChooser() {
    this.chooserPeriod.removeAllItems();
    
    this.periodTypes.forEach(periodType -> 
    	this.chooserPeriod.addItem(new DisplayablePair(periodType.getKey(), 
    			resourceBundle.getString(periodType.getDisplayText())))
    );
    // With a single type the selector is hidden, but that type is still selected and drives the
    // other panels.
    this.panelPeriod.setVisible(hasMorePeriods());
  }

  /**
   * Has more that one object in list of periods types ?
   * @return True if there is more than one type of periods displayed.
   */
  public boolean hasMorePeriods() {
    if (this.periodTypes.size() > 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Sets specified periods from params and removes all others.
   * @param periodTypes Period types which you want to use.
   */
  public void setTypes(DateInterval.Type... periodTypes) {
    // Listeners are detached while the combo is emptied and refilled, so they never see the
    // intermediate items or a null selection. They are then reattached in their original order.
    ActionListener[] actionListeners = this.chooserPeriod.getActionListeners();
    for (final ActionListener actionListener : actionListeners) {
      this.chooserPeriod.removeActionListener(actionListener);
    }
    // Arrays.asList wraps the given array without copying it.
    this.periodTypes = Arrays.asList(periodTypes);
    fillPeriodChooser();
    for (final ActionListener actionListener : actionListeners) {
      this.chooserPeriod.addActionListener(actionListener);
    }
    // This runs with listeners back in place, so actionPerformed updates panel visibility for the
    // first type. An empty type list makes this throw IllegalArgumentException, since index 0 does
    // not exist.
    this.chooserPeriod.setSelectedIndex(0);
  }

  /**
   * Sets specified width to Period chooser.
   * @param width Width of chooser.
   */
  public void setPeriodChooserWidth(int width) {
    setComponentWidth(this.chooserPeriod, width);
  }

  /**
   * Sets specified width to Year chooser.
   * @param width Width of chooser.
   */
  public void setYearChooserWidth(int width) {
    setComponentWidth(this.chooserYear, width);
  }

  /**
   * Sets specified width to Month chooser.
   * @param width Width of chooser.
   */
  public void setMonthChooserWidth(int width) {
    setComponentWidth(this.chooserMonth, width);
  }

  /**
   * Gets displayed text of currently selected type of period from period chooser.
   * @return String object containing displayed text of type.
   */
  public String getSelectedPeriodTypeDisplayText() {
    // This throws NullPointerException when the chooser has no selection. getSelectedPeriodTypeKey
    // behaves the same.
    return ((DisplayablePair) this.chooserPeriod.getSelectedItem()).getSecond();
  }

  /**
   * Gets key of currently selected type of period from period chooser.
   * @return Standard key of period type. Keys are stored in<br>
   *         <code>DateInterval.Type</code>.
   */
  public int getSelectedPeriodTypeKey() {
    return ((DisplayablePair) this.chooserPeriod.getSelectedItem()).getFirst();
  }

  /**
   * Sets in period chooser as selected element specified by parameter type of
   * period.
   * @param periodType Type which you want to set as selected.
   */
  public void setSelectedPeriodTypeInPeriodChooser(DateInterval.Type periodType) {
    int itemsInChooserPeriod = this.chooserPeriod.getItemCount();
    for (int i = 0; i < itemsInChooserPeriod; ++i) {
      DisplayablePair displayablePair = this.chooserPeriod.getItemAt(i);
      // If the type is not offered in the chooser, the selection stays unchanged.
      if (displayablePair.getFirst().intValue() == periodType.getKey()) {
        this.chooserPeriod.setSelectedItem(displayablePair);
        break;
      }
    }
  }

  /**
   * Gets type of period from currently selected type from period chooser.
   * @return Type of period.<br> The returned value may be:<code> <br>
   * PERIOD<br>
   * ON_DAY<br>
   * UNTIL_DAY<br>
   * WEEK<br>
   * MONTH<br>
   * YEAR<br>
   * ALL</code>
   */
  public DateInterval.Type getSelectedPeriodType() {
    int key = getSelectedPeriodTypeKey();
    for (DateInterval.Type periodType : DateInterval.Type.values()) {
      if (key == periodType.getKey()) {
        return periodType;
      }
    }
    // This is reached only if the selected key matches no DateInterval.Type constant.
    return null;
  }

  /**
   * Sets period chooser custom text.
   * @param text Text to set as period chooser label.
   */
  public void setPeriodChooserCustomLabel(String text) {
    this.labelPeriodChooser.setText(text);
  }

  /**
   * Gets right abscissa of date interval. If one selected period type will
   * return date in format 'yyyy-MM-dd 23:59:59, 0'.
   * @return Java Date object.
   */
  public Date getDateTo() {
    int timePeriodSelectKey = ((DisplayablePair) this.chooserPeriod.getSelectedItem()).getFirst();
    Date dateTo;
    if (timePeriodSelectKey == DateInterval.Type.PERIOD.getKey()) {
    	dateTo = UtilDate.adjustToEndOfDay(this.calendarSecondDate.getSelectedDate());
    } else if (timePeriodSelectKey == DateInterval.Type.ON_DAY.getKey()) {
    	dateTo =  UtilDate.adjustToEndOfDay(this.calendarFirstDate.getSelectedDate());
    } else if (timePeriodSelectKey == DateInterval.Type.UNTIL_DAY.getKey()) {
    	dateTo = UtilDate.normalizeToDay(this.calendarFirstDate.getSelectedDate());
    } else if (timePeriodSelectKey == DateInterval.Type.ALL.getKey()) {
    	dateTo = null;
		}  else {
				// For MONTH, YEAR and WEEK, the end is the start from getDateForPeriod plus one
				// unit minus one millisecond, which is the last instant inside the period. For
				// example, a week starting on a Saturday ends one millisecond before the next
				// Saturday's start.
				Calendar cal = CalendarPool.getCalendar();
				cal.setTime(getDateForPeriod(timePeriodSelectKey));
				if (timePeriodSelectKey == DateInterval.Type.MONTH.getKey()) {
					cal.add(Calendar.MONTH, 1);
					cal.add(Calendar.MILLISECOND, -1);
				}
				else if (timePeriodSelectKey == DateInterval.Type.YEAR.getKey()) {
					cal.add(Calendar.YEAR, 1);
					cal.add(Calendar.MILLISECOND, -1);
				}
				else if (timePeriodSelectKey == DateInterval.Type.WEEK.getKey()) {
					cal.add(Calendar.DATE, 7);
					cal.add(Calendar.MILLISECOND, -1);
				}
				dateTo = cal.getTime();
				CalendarPool.returnCalendar(cal);
    } 
    return dateTo;
  }

  /**
   * Gets left abscissa of date interval. If one selected period type will
   * return date in format 'yyyy-MM-dd 00:00:00, 0'.
   * @return Java Date object.
   */
  public Date getDateFrom() {
    int typeKey = ((DisplayablePair) this.chooserPeriod.getSelectedItem()).getFirst();
    Date dateFrom;
    if (typeKey == DateInterval.Type.PERIOD.getKey() || 
    		typeKey == DateInterval.Type.ON_DAY.getKey()) {
      dateFrom = UtilDate.normalizeToDay(this.calendarFirstDate.getSelectedDate());
    } else if (typeKey == DateInterval.Type.UNTIL_DAY.getKey()) {
      // UNTIL_DAY starts from a fixed early date. ALL returns null, and getDateInterval
      // substitutes MIN_DATE for it.
      dateFrom = UtilDate.newDate(1980, Calendar.JANUARY, 1);
    } else if (typeKey == DateInterval.Type.ALL.getKey()) {
      dateFrom = null;
    } else {
    	dateFrom = getDateForPeriod(typeKey);
    }
    return dateFrom;
  }
  
  /**
   * Returns a date for period type that user has selected.
   * @param timePeriodSelectKey key representing chosen period (int)
   * @return Date for period 
   */
    private Date getDateForPeriod(int timePeriodSelectKey) {
    	Calendar cal = CalendarPool.getCalendar();
    	int firstDayOfWeek = cal.getFirstDayOfWeek();
    	if (timePeriodSelectKey == DateInterval.Type.MONTH.getKey()) {
    		// Calendar months are zero-based, so a combo value of 3 becomes month index 2. Day 1
    		// gives the first of that month.
    		cal.set((Integer) this.chooserYear.getSelectedItem(), (Integer) this.chooserMonth.getSelectedItem() - 1, 1);
    		cal.setTime(UtilDate.normalizeToDay(cal.getTime()));
    	} else if (timePeriodSelectKey == DateInterval.Type.YEAR.getKey()) {
    		// Fields not set here come from whatever the pooled calendar held. DATE and MONTH are
    		// forced below to the first of January of the chosen year.
    		cal.set(Calendar.YEAR, (Integer) this.chooserYear.getSelectedItem());
    		cal.setTime(UtilDate.normalizeToDay(cal.getTime()));
    		cal.set(Calendar.DATE, 1);
    		cal.set(Calendar.MONTH, Calendar.JANUARY);
    	} else if (timePeriodSelectKey == DateInterval.Type.WEEK.getKey()) {
    		// With Saturday as the first day, setting DAY_OF_WEEK to Saturday resolves within the
    		// Saturday-to-Friday week. It therefore moves back to the Saturday on or before the
    		// chosen date, never forward.
    		cal.setFirstDayOfWeek(Calendar.SATURDAY);
    		cal.setTime(UtilDate.normalizeToDay(this.calendarFirstDate.getSelectedDate()));
    		// move to the Saturday that starts the week
    		if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
    			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
    	}
    	Date date = cal.getTime();
    	// This restores the original first day of week, so later users of the pooled calendar are
    	// not left with Saturday.
    	cal.setFirstDayOfWeek(firstDayOfWeek);
    	CalendarPool.returnCalendar(cal);
    	return date;
    }

    /** @return Returns timespan according to user choice */
    public DateInterval getDateInterval() {
      // ALL yields null bounds, which are replaced here by DateInterval.MIN_DATE and MAX_DATE.
      return new DateInterval(Objects.requireNonNullElse(getDateFrom(), DateInterval.MIN_DATE),
          Objects.requireNonNullElse(getDateTo(), DateInterval.MAX_DATE), getSelectedPeriodType());
    }

  /**
   * @see javax.swing.Component#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean isEnable) {
    // Only leaf components are toggled. Nested JPanels are descended but not disabled themselves.
    List<Component> componentsStore = new ArrayList<Component>(DEFAULT_ARRAY_CAPACITY);
    findComponents(this.getComponents(), null, componentsStore);
    for (Component component : componentsStore) {
      component.setEnabled(isEnable);
    }
  }

  /**
   * Sets width of labels. Lookup to find every label and sets width in
   * <b>labelsWidth</b>.
   * @param labelsWidth
   */
  public void setLabelsWidth(int labelsWidth) {
    List<Component> componentsStore = new ArrayList<Component>(DEFAULT_ARRAY_CAPACITY);
    findComponents(getComponents(), JLabel.class, componentsStore);
    setComponentsWidth(componentsStore, labelsWidth);
  }

  /**
   * Iterates recursive through array of <b>components</b> and collects
   * objects of type <b>componentTypeTarget</b> into <b>store</b>.
   * Components with components are subjected to further iteration. If <b>componentTypeTarget</b>
   * equals null than method collects everything from last iteration.
   * @param components Array of iterated components.
   * @param componentTypeTarget Type of component which you seek.
   * @param store List of found components.
   */
  private void findComponents(final Component[] components, Class<?> componentTypeTarget, List<? super Component> store) {
    for (final Component component : components) {
      if (component instanceof JPanel) {
        findComponents(((JPanel) component).getComponents(), componentTypeTarget, store);
      } else if (componentTypeTarget == null || component.getClass() == componentTypeTarget) {
        store.add(component);
      }
    }
  }

  /**
   * Iterates through <b>listComponents</b> with width <b>width</b>.
   * @param listComponents List Of <b>Components</b> for set new width.
   * @param width
   */
  private void setComponentsWidth(List<? extends Component> listComponents, int width) {
    for (Component component : listComponents) {
      setComponentWidth(component, width);
    }
  }

  /**
   * Sets component preferred width if it is larger than the current one.
   * @param component Component.
   * @param width Width to set in component.
   */
  private void setComponentWidth(Component component, int width) {
    // Width only ever grows. A value not larger than the current preferred width is ignored, so
    // the public set*Width methods cannot shrink a chooser.
    if (width <= component.getPreferredSize().width) {
      return;
    }
    component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
  }

  /**
   * This method calls when you set some entity as invisible, without that you
   * get empty place in your form.
   */
  private void recalculateFrameHeight() {
    if (getParent() != null) {
      // Clearing the parent's fixed sizes lets its layout recompute from preferred sizes, so
      // hidden panels leave no gap.
      getParent().setMaximumSize(null);
      getParent().setPreferredSize(null);
      getParent().setMinimumSize(null);
    }
    invalidate();
    revalidate();
    repaint();
  }

  /**
   * Calculates component height by sum of visible components.
   * @return Calculated component height.
   */
  private Dimension calculateHeight() {
    int height = 0;
    // Hidden panels add nothing to the height. The width stays the current preferred width.
    for (final Component component : getComponents()) {
      if (component.isVisible()) {
        height += (int) component.getPreferredSize().getHeight();
      }
    }
    return new Dimension(getPreferredSize().width, height);
  }

  /**
   * @see java.awt.Component#getSize()
   */
  @Override
  public Dimension getSize() {
    // This reports the preferred size rather than the laid-out bounds.
    return getPreferredSize();
  }

  /**
   * Creates panel with flow layout (alighment left).
   * @param label Label to panel.
   * @param calendar Calendar to panel.
   * @return Created panel with flow layout (alighment left).
   */
  private JPanel createSimpleFlowPanel(JLabel label, Component calendar) {
    JPanel panelFlow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panelFlow.add(label);
    panelFlow.add(calendar);
    return panelFlow;
  }

  /**
   * Sets selected Calendars and Labels for proper name from
   * <b>com.pellalix.swing.locale.lang</b>.
   * @param label Label to calendars.
   */
  private void setPreferencesSelectedOnDayOrUntilDayOrWeek(String label) {
    // The first parent is the flow panel and the second is the panel from getSecondDatePanel.
    // Label, gap and calendar therefore hide together.
    this.calendarSecondDate.getParent().getParent().setVisible(false);
    this.labelFirstDate.setText(resourceBundle.getString(label));
  }

 /**
  * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
  */
  @Override
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == this.chooserPeriod) {
      int selectedPeriod = ((DisplayablePair) this.chooserPeriod.getSelectedItem()).getFirst();
      if (selectedPeriod == DateInterval.Type.ALL.getKey()) {
        this.panelDates.setVisible(false);
        this.panelYearMonth.setVisible(false);
      } else if (selectedPeriod == DateInterval.Type.ON_DAY.getKey()
          || selectedPeriod == DateInterval.Type.PERIOD.getKey()
          || selectedPeriod == DateInterval.Type.UNTIL_DAY.getKey()
          || selectedPeriod == DateInterval.Type.WEEK.getKey()) {
        this.panelDates.setVisible(true);
        this.panelYearMonth.setVisible(false);
        if (selectedPeriod == DateInterval.Type.ON_DAY.getKey()) {
          setPreferencesSelectedOnDayOrUntilDayOrWeek("on_day");
        } else if (selectedPeriod == DateInterval.Type.PERIOD.getKey()) {
          this.calendarSecondDate.getParent().getParent().setVisible(true);
          // The range starts as a single day, with the second date equal to the first.
          this.calendarSecondDate.setSelectedDate(this.calendarFirstDate.getSelectedDate());
          this.labelFirstDate.setText(resourceBundle.getString("from"));
          this.labelSecondDate.setText(resourceBundle.getString("to"));
        } else if (selectedPeriod == DateInterval.Type.UNTIL_DAY.getKey()) {
          setPreferencesSelectedOnDayOrUntilDayOrWeek("until_day");
        } else if (selectedPeriod == DateInterval.Type.WEEK.getKey()) {
          setPreferencesSelectedOnDayOrUntilDayOrWeek("week");
        }
      } else {
        this.panelDates.setVisible(false);
        this.panelYearMonth.setVisible(true);
        if (selectedPeriod == DateInterval.Type.YEAR.getKey()) {
          this.chooserMonth.setVisible(false);
          this.labelYearMonth.setText(resourceBundle.getString("choose_year"));
        } else if (selectedPeriod == DateInterval.Type.MONTH.getKey()) {
          this.chooserMonth.setVisible(true);
          this.labelYearMonth.setText(resourceBundle.getString("choose_month"));
        }
      }
      // The height must be recalculated after visibility changes, and only then is the parent laid
      // out again.
      setPreferredSize(calculateHeight());
      recalculateFrameHeight();
    }

  }

  /**
   * @see com.pellalix.swing.datepicker.JCalendarComboListener#dateChanged(java.awt.Event)
   */
  @Override
  public void dateChanged(Event event) {
    if (((DisplayablePair) this.chooserPeriod.getSelectedItem()).getFirst().intValue()
        == DateInterval.Type.PERIOD.getKey()) {
      Date selectedDate = null;
      // Moving one end past the other drags the other end along, so first never falls after
      // second. Other period types are not constrained.
      if (event.target == this.calendarFirstDate) {
        selectedDate = this.calendarFirstDate.getSelectedDate();
        if (selectedDate.after(this.calendarSecondDate.getSelectedDate())) {
          this.calendarSecondDate.setSelectedDate(selectedDate);
        }
      } else if (event.target == this.calendarSecondDate) {
        selectedDate = this.calendarSecondDate.getSelectedDate();
        if (selectedDate.before(this.calendarFirstDate.getSelectedDate())) {
          this.calendarFirstDate.setSelectedDate(selectedDate);
        }
      }
    }
  }

  /**
   * A simple extension of the standard Pair to improve readibilty and avoid
   * casting
   */
  private class DisplayablePair extends Pair<Integer, String> {
    public DisplayablePair(int first, String second) {
      super(first, second);
    }

    /** Simple toString for chooser */
    @Override
    public String toString() {
      // The default combo renderer shows toString, so the localized text appears in the list.
      return this.getSecond();
    }
  }

}
