/* Answer blocks in the reader page: each element with class "answer" starts folded and is shown or hidden
   by tapping the element just before it. AnswerSrc.toggle(el) flips one block. */
(function (w, d) {
    function toggle(el) {
        el.style.display = el.style.display === 'none' ? '' : 'none';
    }

    var answers = d.querySelectorAll('.answer');
    for (var i = 0; i < answers.length; i++) {
        var answer = answers[i], head = answer.previousElementSibling;
        if (!head) continue;
        answer.style.display = 'none';
        head.onclick = (function (a) {
            return function () { toggle(a); };
        })(answer);
    }

    w.AnswerSrc = {toggle: toggle};
})(window, document);
