package com.mivorio.dev680484.app753993;

public interface ItemClickListener {
    void onItemClick(int position);
}
