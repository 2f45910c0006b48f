package com.pellalix.web;

import com.pellalix.data.Pair;
import com.pellalix.web.params.ParamsProcessorHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet forwards calls to /index.jsp. The request path is the file path
 * to load; it is turned into the query of the forwarded page.
 * 
 * @see ParamsProcessorHelper
 */
public class ControllerServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String INDEX_JSP = "/index.jsp";

	private static final String ID = "id";

	private static final String CONTROLLER_PAGE = "controllerPage";

	private static final String SLASH = "/";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String  QueryParams = decodeQueryFromURI(request);
		getServletContext().getRequestDispatcher(
				INDEX_JSP + QueryParams).forward(request, response);

	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST is handled exactly like GET, so both forward to the index page.
		doGet(request, response);
	}
	/**
	 * Resolves the page id from the request path, or from an explicit id parameter, and returns
	 * the query to append to /index.jsp.
	 */
	protected String decodeQueryFromURI(HttpServletRequest request){

		String queryURL = extractPathFromRequest(request);
		String  forcedId = request.getParameter(ID);
		
		// The second value is appended directly to /index.jsp, so it must be empty or begin with
		// the query separator.
		Pair<String,String> idParamPair = ParamsProcessorHelper.getParamsQueryFromURL(queryURL, forcedId, request.getServletContext());
		//Set Id parameter inside request for future usage
		request.setAttribute(ID,idParamPair.getFirst());
		// Kept as an attribute because after the forward getRequestURI reports the forwarded page
		// instead of the URI the client asked for.
		request.setAttribute(CONTROLLER_PAGE,request.getRequestURI());
		return idParamPair.getSecond();

	}
	/**
	 * Example: URI /app/docs/a%20b.html with context /app gives docs/a b.html. The root context
	 * has an empty path, so only the leading slash is removed.
	 */
	protected String  extractPathFromRequest(HttpServletRequest request){
		// decoded: URLBuilder encodes the values again for the forwarded query
		return URLDecoder.decode(request.getRequestURI().
				replaceFirst(request.getContextPath()+SLASH, ""), StandardCharsets.UTF_8);
		
	}
}
