/*
 * Keeps date intervals in date order. Overlapping intervals are split at every boundary date
 * rather than joined into one. addInterval relies on the list staying sorted, and mergeIntervals
 * produces the consecutive pieces.
 */
package com.pellalix.data;

import com.pellalix.system.SimpleDateFormatterPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class takes several date intervals and builds the resulting set of
 * them after merge.
 */
public class DateIntervalsBuilder {

	/**
	 * Sorted by start; neighbouring pieces may share a boundary date.
	 */
	private List<DateInterval> intervals;

	public DateIntervalsBuilder() {
		intervals = new ArrayList<DateInterval>();
	}

	public List<DateInterval> getIntervals() {
		return intervals;
	}

	/**
	 * An interval ending before the first one is prepended, and one starting after the last is
	 * appended. Otherwise the list is scanned for the first stored interval that it overlaps,
	 * inclusively, or that starts after it ends. An equal interval already stored leaves the list
	 * unchanged.
	 */
	public void addInterval(final DateInterval newInterval) {
		if (intervals.size() == 0) {
			intervals.add(newInterval);
		} else if (newInterval.getTo().before(intervals.get(0).getFrom())) {
			intervals.add(0, newInterval);
		} else if (newInterval.getFrom().after(intervals.get(intervals.size() - 1).getTo())) {
			intervals.add(newInterval);
		} else {
			next_item: for (int i = 0; i < intervals.size(); i++) {
				DateInterval current = intervals.get(i);
				if (intervals.contains(newInterval)) {
					break next_item;
				}
				if (DateInterval.overlaps(current, newInterval)) {
					List<DateInterval> dateIntervals = mergeIntervals(current, newInterval);
					intervals.remove(i);
					for (int j = dateIntervals.size() - 1; j >= 0; j--) {
						intervals.add(i, dateIntervals.get(j));
					}
					// Moves i to the last new piece so the loop below compares it with the
					// following stored interval, splitting again while their dates strictly cross;
					// touching ones stay apart.
					i += dateIntervals.size() - 1;
					// merge following intervals as long as they still overlap
					while (i < intervals.size() - 1 && intervals.get(i).getTo().after(intervals.get(i + 1).getFrom())) {
						List<DateInterval> dateIntervals2 = mergeIntervals(intervals.get(i), intervals.get(i + 1));
						intervals.remove(i);
						intervals.remove(i);
						for (int j = dateIntervals2.size() - 1; j >= 0; j--) {
							intervals.add(i, dateIntervals2.get(j));
						}
						i += dateIntervals2.size() - 1;
					}
					break next_item;
				} else if (current.getFrom().after(newInterval.getTo())) {
					intervals.add(i, newInterval);
					break next_item;
				}
			}
		}
	}

	private List<DateInterval> mergeIntervals(final DateInterval first, final DateInterval second) {
		if (first.equals(second)) {
			List<DateInterval> list = new ArrayList<DateInterval>();
			list.add(first);
			return list;
		}

		List<Date> tmpList = new ArrayList<Date>();
		tmpList.add(first.getFrom());
		tmpList.add(first.getTo());

		// A single-day second interval inside first is added twice, so it survives as its own
		// zero-length piece: days 1–10 with 5–5 give 1–5, 5–5, 5–10, but with 10–10 give 1–10,
		// 10–10.
		if (second.getFrom().equals(second.getTo())) {
			boolean addTwice = !tmpList.contains(second.getFrom());
			tmpList.add(second.getFrom());
			if (addTwice)
				tmpList.add(second.getFrom());
		} else {
			// Boundaries equal to first's are skipped to avoid empty pieces: days 1–10 with 5–15
			// give 1–5, 5–10, 10–15, and with 1–15 give 1–10, 10–15.
			if (!second.getFrom().equals(first.getFrom()) && !second.getFrom().equals(first.getTo())) {
				tmpList.add(second.getFrom());
			}
			if (!second.getTo().equals(first.getFrom()) && !second.getTo().equals(first.getTo())) {
				tmpList.add(second.getTo());
			}
		}
		Collections.sort(tmpList);

		List<DateInterval> mergedIntervals = new ArrayList<DateInterval>();
		Iterator<Date> it = tmpList.iterator();
		Date currentDate = it.next();
		while (it.hasNext()) {
			Date nextDate = it.next();
			mergedIntervals.add(new DateInterval(currentDate, nextDate));
			currentDate = nextDate;
		}

		return mergedIntervals;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (DateInterval di : intervals) {
			if (sb.length() > 0) {
				sb.append(" | ");
			}
			sb.append(SimpleDateFormatterPool.format(di.getFrom(), "dd.MM.yyyy")).append(" - ").append(SimpleDateFormatterPool.format(di.getTo(), "dd.MM.yyyy"));
		}
		return sb.toString();
	}

}
