// Stand-in for com.umeng.update.UpdateResponse: details of an available update (the stand-in never has one).
package com.umeng.update;

public class UpdateResponse {
}
