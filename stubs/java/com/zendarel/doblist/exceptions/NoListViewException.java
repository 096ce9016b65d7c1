// Stand-in for com.zendarel.doblist.exceptions.NoListViewException: DobList.register got no ListView.
package com.zendarel.doblist.exceptions;

public class NoListViewException extends Exception {
}
