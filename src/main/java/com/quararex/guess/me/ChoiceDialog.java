package com.quararex.guess.me;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quararex.guess.R;

/** Where a new portrait comes from: 0 the album, 1 the camera. */
public class ChoiceDialog extends Dialog {

    private AdapterView.OnItemClickListener listener;

    public ChoiceDialog(Context context) {
        super(context);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_type);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_list_item,
                new String[] { "从相册选择", "拍照" }));
        list.setOnItemClickListener(listener);
    }
}
