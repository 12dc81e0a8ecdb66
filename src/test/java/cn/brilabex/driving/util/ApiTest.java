/*
 * Checks how Api turns request beans into a query string and a form map: keys come in alphabetical
 * order, null fields are left out, and values are percent-encoded once.
 */
package cn.brilabex.driving.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.bean.LoginBean;
import cn.brilabex.driving.bean.RegisterBean;
import cn.brilabex.driving.bean.SchoolBean;
import cn.brilabex.driving.bean.SchoolSearchBean;

public class ApiTest extends AppTestBase {

	@Test
	public void queryStringOfARequestBeanLeavesOutNullsAndEncodesOnce() throws Exception {
		// The arguments map to nearby_type, lng, lat, comment_keywords (null here, so left out),
		// price_sort_type, class_type, page_no and page_size, as the expected string shows.
		String query = Api.getParamStrings(new SchoolBean(1, "108.947", "34.2583", null, 2, 3, 1, 5));
		assertEquals("?class_type=3&lat=34.2583&lng=108.947&nearby_type=1&page_no=1&page_size=5&price_sort_type=2", query);
		// the tabs put raw Chinese in the query, the search screen a keyword it encoded itself
		assertTrue(Api.getParamStrings(new SchoolBean(1, "0", "0", "服务好", 0, 0, 1, 5))
				.contains("comment_keywords=%E6%9C%8D%E5%8A%A1%E5%A5%BD&"));
		String keyword = URLEncoder.encode("长安 驾校", "UTF-8");
		// A value that is already encoded passes through unchanged rather than being encoded a
		// second time.
		assertTrue(Api.getParamStrings(new SchoolSearchBean(keyword, "0", "0")).contains("keyword=" + keyword + "&"));
	}

	@Test
	public void formOfARequestBeanHasItsKeysAndNoNulls() {
		Map<String, String> login = Api.getParams(new LoginBean("13900000000", "pw"));
		assertEquals(2, login.size());
		assertEquals("13900000000", login.get("mobile"));
		assertEquals("pw", login.get("pwd"));
		RegisterBean register = new RegisterBean();
		register.setMobile("13900000000");
		Map<String, String> form = Api.getParams(register);
		// Fields left unset, such as client_type, are absent from the map.
		assertEquals(1, form.size());
		assertNull(form.get("client_type"));
	}
}
