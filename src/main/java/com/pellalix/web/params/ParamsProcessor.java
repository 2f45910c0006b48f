/*
 * A URL parser split into a fixed gate and subclass hooks. parseID and parseParams are final and
 * first check validFor, which needs a non-empty URL starting with matchPath. Only then do they
 * delegate to the subclass hooks; otherwise they return null or an empty list.
 */
package com.pellalix.web.params;

import com.google.common.base.Strings;
import com.pellalix.data.Pair;

import java.util.Collection;
import java.util.Collections;

public abstract class ParamsProcessor {

  protected static final Collection<Pair<String, String>> EMPTY_PARAMS = Collections.emptyList();

  protected String matchPath;

  protected abstract String parseIDImpl(String url);

  protected abstract Collection<Pair<String, String>> parseParamsImpl(String url);

  public ParamsProcessor(String matchPath) {
    // A null path becomes "", so every non-empty URL passes validFor.
    this.matchPath = matchPath != null ? matchPath : "";
  }

  public final String parseID(String url) {
    if (validFor(url)) {
      return parseIDImpl(url);
    }
    return null;
  }

  public final Collection<Pair<String, String>> parseParams(String url) {
    if (validFor(url)) {
      return parseParamsImpl(url);
    }
    // Shared and immutable, so callers must copy it rather than add to it.
    return EMPTY_PARAMS;
  }

  protected boolean validFor(String url) {
    if (Strings.isNullOrEmpty(url)) {
      return false;
    }

    return url.startsWith(matchPath());
  }

  protected final String matchPath() {
    return matchPath;
  }
}
