/*
 * Drives the invitation, promotion QR code and qualification certification screens after a seeded
 * login, and checks what each screen shows or sends to the back end. The invitation test reads six
 * text boxes in layout order. The QR test pulls the bitmap out of the ImageView and decodes it
 * with zxing. The certification test walks the form through its two refusal toasts, answering each
 * camera request through takePhoto, then waits for the screen to finish and reads the stored user
 * status and photo size. Native graphics mode is used where real pixels or text layout are
 * measured.
 */
package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jaldevo.didirepaircarbusiness.activity.InvitationFriendActivity;
import com.jaldevo.didirepaircarbusiness.activity.QRCodeActivity;
import com.jaldevo.didirepaircarbusiness.activity.QualificationCertificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

import stubs.StandIns;

/** Invitation, promotion QR code, qualification certification. */
public class CertificationTest extends StandInTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInvitationCodeFillsTheSixBoxes() {
        loginSeededUser();
        InvitationFriendActivity invite = Robolectric.setupActivity(InvitationFriendActivity.class);
        int[] boxes = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six};
        StringBuilder shown = new StringBuilder();
        // Boxes are read in layout order, so the concatenated text is the code read left to right,
        // one letter per box.
        for (int box : boxes) {
            TextView letter = invite.findViewById(box);
            shown.append(letter.getText());
            // the whole letter fits inside its box's padding
            assertTrue(letter.getLayout().getHeight() <= letter.getHeight() - letter.getPaddingTop() - letter.getPaddingBottom());
        }
        assertEquals("K7Q2M9", shown.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQrCodeDecodesToThePromotionUrlWithTheLogoInItsMiddle() throws Exception {
        loginSeededUser();
        QRCodeActivity qr = Robolectric.setupActivity(QRCodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array with a stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // found by zxing's detector, as a scanner finds it, in its quiet zone
        String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://www.repairshop.example/index.php?g=user&m=login&a=index&type=2&mobile=13800138000", url);
        // the placeholder logo is a solid orange square
        assertEquals(0xffe99331, code.getPixel(code.getWidth() / 2, code.getHeight() / 2));
    }

    /** Answers the camera intent as the camera does: writes a photo to the file it was given. */
    private static void takePhoto(QualificationCertificationActivity screen, int control) throws Exception {
        // The click must start the capture intent first. getNextStartedActivityForResult consumes
        // it, and the 40x30 PNG is written to the output URI it carries before the OK result is
        // delivered, so the activity reads a real file.
        click(screen, control);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result data is null because, with EXTRA_OUTPUT set, the photo comes back through the
        // file rather than the result intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void certificationIsRefusedWithoutEveryPhotoThenUploadedAndMarked() throws Exception {
        loginSeededUser();
        QualificationCertificationActivity screen = Robolectric.setupActivity(QualificationCertificationActivity.class);
        // Clicking upload on the empty form must be refused with the fill-in-everything toast
        // before any field is typed.
        assertEquals("请填写完整信息", toastAfter(() -> click(screen, R.id.tv_upload)));
        type(screen, R.id.et_contact_name, "张师傅");
        type(screen, R.id.et_contact_mobile, "13800138000");
        type(screen, R.id.et_id_card_num, "330106198001010011");
        type(screen, R.id.et_business_license_num, "91330106MA2KXXXX0X");
        takePhoto(screen, R.id.ll_add1);
        takePhoto(screen, R.id.iv_opposite);
        // With all four fields filled but only two photos taken, the refusal switches to the
        // take-three-photos toast, so the field checks run before the photo count check.
        assertEquals("请拍摄三张照片", toastAfter(() -> click(screen, R.id.tv_upload)));
        takePhoto(screen, R.id.ll_business_license);
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_business_license)).getDrawable());

        // Only after the third photo does the upload go through. Once the screen finishes, the
        // back end's user 1 must have user_status 1 and a stored photo of more than zero bytes.
        click(screen, R.id.tv_upload);
        waitFor(screen::isFinishing);
        assertEquals(1, StandIns.BACKEND.user("id", "1").getIntValue("user_status"));
        assertTrue(StandIns.BACKEND.certifiedPhotoBytes("1") > 0);
    }
}
