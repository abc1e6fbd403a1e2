package com.quararex.guess.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

class MeChoosePicItemClickListener implements AdapterView.OnItemClickListener {
    
    final ChoosePicDialog dialog;
    
    private final Fragment fragment;
    
    private final ChoiceDialog sheet;
    
    MeChoosePicItemClickListener(ChoosePicDialog dialog, Fragment fragment, ChoiceDialog sheet) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.sheet = sheet;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        switch (position) {
        case 0:
            dialog.pickFromGallery(fragment);
            break;
        case 1:
            dialog.startCamera(fragment);
            break;
        }
        
        

        sheet.dismiss();
        
    }

}
